/*
 * Shows an About dialog with two lines of text stacked in a padded grid and an OK button below
 * them. Components are created as field initializers, then jbInit arranges them and pack sizes the
 * window to fit. Clicking OK closes the dialog through a small listener class that forwards the
 * click back to it.
 */
package ixdalio;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MTSFrame_AboutBox extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JButton jButton1 = new JButton();

  public MTSFrame_AboutBox(Frame parent) {
    super(parent);
    // If jbInit fails, the error is only printed, so construction still finishes but the dialog
    // may be left unpacked.
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setTitle("About");
    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(gridLayout1);
    jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Two rows by one column puts each label in its own row, one above the other.
    gridLayout1.setRows(2);
    gridLayout1.setColumns(1);
    jLabel1.setText("MTS Manufacturing System");
    jLabel2.setText("Simulation and buffer optimization of a stochastic make-to-stock line");
    jButton1.setText("OK");
    jButton1.addActionListener(new MTSFrame_AboutBox_jButton1_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jButton1, null);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    dispose();
  }
}

/**
 * Passes each OK-button click to the dialog's handler, which disposes the dialog.
 */
class MTSFrame_AboutBox_jButton1_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame_AboutBox adaptee;

  MTSFrame_AboutBox_jButton1_actionAdapter(MTSFrame_AboutBox adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}

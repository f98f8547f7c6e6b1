/*
 * Dialog for editing three inventory costs per part per unit time. The constructor stores the
 * given costs, and jbInit shows them in text fields. OK parses the fields back into Cf, Cw and Cd,
 * sets ok and hides the dialog. Cancel clears ok and hides it without reading the fields. A caller
 * shows the dialog and afterwards reads isOk and the getters. When nStages is 1, the
 * work-in-process field is blanked and disabled, and its value is not read.
 */
package ixdalio;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CostDlg extends JDialog {
  /**
   * Cost per part per unit time.
   */
  double Cf, Cw, Cd;
  /**
   * Set only by a successful OK and cleared again by Cancel.
   */
  boolean ok=false;

  /**
   * Only the values 1 and 2 matter. With 1, jbInit disables the work-in-process field. With 2, OK
   * parses that field.
   */
  int nStages=2;
  JPanel panel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  TitledBorder titledBorder1;
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField3 = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  GridLayout gridLayout3 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel4 = new JLabel();
  GridLayout gridLayout4 = new GridLayout();
  TitledBorder titledBorder2;
  JLabel jLabel5 = new JLabel();

  public CostDlg(Frame frame, String title, boolean modal,double cf,double cw,double cd,int nSt) {
    super(frame, title, modal);
    Cf=cf;
    Cw=cw;
    Cd=cd;
    nStages=nSt;
    // If jbInit throws, the stack trace is printed and the dialog is still built, possibly
    // incomplete and unpacked.
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * No owner, not modal, and an empty title, which jbInit replaces with "Inventory Cost".
   */
  public CostDlg(double cf, double cw, double cd,int nSt) {
    this(null, "", false,cf,cw,cd,nSt);
  }
  /**
   * @return cost per part in finished goods
   */
  public double getFinishedGoodsCost() {return Cf;}
  /**
   * @return cost per part in work-in-process
   */
  public double getWorkInProcessCost(){return Cw;}
  /**
   * @return cost per part in backlogged demand
   */
  public double getBacklogDemandCost(){return Cd;}
  /**
   * True if the OK button had been pressed.
   */
  public boolean isOk(){return ok;}
  /**
   * Lays out two rows: a 3x2 grid of label/field pairs on top, with instructions and buttons
   * below. The fields are filled from the cost fields, so this must run after the constructor
   * assigns them.
   */
  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    panel1.setLayout(gridLayout1);
    gridLayout1.setRows(2);
    gridLayout1.setColumns(1);
    jPanel1.setLayout(gridLayout2);
    gridLayout2.setRows(3);
    gridLayout2.setColumns(2);
    jPanel1.setBorder(titledBorder1);
    jLabel1.setText("Finished goods:");
    jLabel2.setText("Work-in-process:");
    jTextField1.setText(Double.toString(Cf));
    jTextField2.setText(Double.toString(Cw));
    jLabel3.setText("Backlog demand:");
    jTextField3.setText(Double.toString(Cd));
    jButton1.setText("    OK    ");
    // Each button reaches its handler through a small forwarding listener.
    jButton1.addActionListener(new CostDlg_jButton1_actionAdapter(this));
    jButton2.setText("CANCEL");
    jButton2.addActionListener(new CostDlg_jButton2_actionAdapter(this));
    setTitle("Inventory Cost");
    jPanel2.setLayout(gridLayout3);
    gridLayout3.setRows(2);
    gridLayout3.setColumns(1);
    jPanel4.setLayout(gridLayout4);
    gridLayout4.setRows(2);
    gridLayout4.setColumns(1);
    jPanel4.setBorder(titledBorder2);
    jLabel4.setText("Please enter the inventory cost at each buffer.");
    jLabel5.setText("Cost per part per unit time");
    getContentPane().add(panel1);
    panel1.add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jTextField1, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jTextField2, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jTextField3, null);
    panel1.add(jPanel2, null);
    jPanel2.add(jPanel4, null);
    jPanel4.add(jLabel4, null);
    jPanel4.add(jLabel5, null);
    jPanel2.add(jPanel3, null);
    jPanel3.add(jButton1, null);
    jPanel3.add(jButton2, null);

    // with a single stage, disable the work-in-process cost field
    if(nStages==1){
      jTextField2.setText("");
      jTextField2.setEnabled(false);
      jTextField2.setBackground(Color.gray);
    }
  }
  /**
   * Double.parseDouble throws on text that is not a number. If Cf parses but the backlog field
   * holds "abc", then Cf is already updated while Cd keeps its old value, ok stays false and the
   * dialog stays open.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    Cf=Double.parseDouble(jTextField1.getText());
    if(nStages==2) Cw=Double.parseDouble(jTextField2.getText());
    Cd=Double.parseDouble(jTextField3.getText());
    ok=true;
    hide();
  }

  /**
   * Leaves the costs as they were, except any that an earlier OK already assigned before its
   * parsing failed.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    ok=false;
    hide();
  }
}

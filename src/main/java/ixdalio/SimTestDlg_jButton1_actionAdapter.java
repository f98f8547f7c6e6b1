/*
 * Forwards each action event from the test dialog's Run Test button to
 * SimTestDlg.jButton1_actionPerformed, which stores the inputs and hides the dialog.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimTestDlg_jButton1_actionAdapter implements ActionListener {
  SimTestDlg adaptee;

  SimTestDlg_jButton1_actionAdapter(SimTestDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}

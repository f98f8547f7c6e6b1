/*
 * Forwards each action event from the test dialog's Cancel button to
 * SimTestDlg.jButton2_actionPerformed, which hides the dialog without setting ok.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimTestDlg_jButton2_actionAdapter implements ActionListener {
  SimTestDlg adaptee;

  SimTestDlg_jButton2_actionAdapter(SimTestDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}

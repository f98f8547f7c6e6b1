/*
 * Forwards clicks on the OK button to CostDlg.jButton1_actionPerformed.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CostDlg_jButton1_actionAdapter implements ActionListener {
  CostDlg adaptee;
  CostDlg_jButton1_actionAdapter(CostDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}

/*
 * Forwards clicks on the CANCEL button to CostDlg.jButton2_actionPerformed.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CostDlg_jButton2_actionAdapter implements ActionListener {
  CostDlg adaptee;
  CostDlg_jButton2_actionAdapter(CostDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}

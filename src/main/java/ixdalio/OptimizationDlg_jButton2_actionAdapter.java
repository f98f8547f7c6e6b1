/*
 * Forwards clicks on the Cancel button to the dialog's jButton2_actionPerformed, which hides the
 * dialog without reading the form.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptimizationDlg_jButton2_actionAdapter implements ActionListener{
  OptimizationDlg adaptee;

  OptimizationDlg_jButton2_actionAdapter(OptimizationDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}

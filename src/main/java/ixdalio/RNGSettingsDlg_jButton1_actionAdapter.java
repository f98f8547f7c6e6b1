/*
 * Forwards each action event from the button it is attached to into
 * RNGSettingsDlg.jButton1_actionPerformed on the dialog given to the constructor.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RNGSettingsDlg_jButton1_actionAdapter implements ActionListener {
  RNGSettingsDlg adaptee;

  RNGSettingsDlg_jButton1_actionAdapter(RNGSettingsDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}

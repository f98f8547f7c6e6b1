/*
 * Forwards each action event from the combo box it is attached to into
 * RNGSettingsDlg.jComboBox1_actionPerformed on the dialog given to the constructor.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RNGSettingsDlg_jComboBox1_actionAdapter implements ActionListener {
  RNGSettingsDlg adaptee;

  RNGSettingsDlg_jComboBox1_actionAdapter(RNGSettingsDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jComboBox1_actionPerformed(e);
  }
}

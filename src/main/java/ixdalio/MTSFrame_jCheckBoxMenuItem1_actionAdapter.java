/*
 * Forwards the Discrete Event item's click to MTSFrame, which sets des to true and unchecks
 * Discrete Time.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MTSFrame_jCheckBoxMenuItem1_actionAdapter implements ActionListener {
  MTSFrame adaptee;

  MTSFrame_jCheckBoxMenuItem1_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuItem1_actionPerformed(e);
  }
}

/*
 * Forwards each action event from the plot dialog's Cancel button to
 * PlotDlg.jButton2_actionPerformed, which hides the dialog without setting ok.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlotDlg_jButton2_actionAdapter implements ActionListener {
    PlotDlg adaptee;

    PlotDlg_jButton2_actionAdapter(PlotDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}

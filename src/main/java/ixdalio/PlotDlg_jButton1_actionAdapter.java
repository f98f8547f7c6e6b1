/*
 * Forwards each action event from the plot dialog's Run button to
 * PlotDlg.jButton1_actionPerformed, which reads the fields and hides the dialog.
 */
package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlotDlg_jButton1_actionAdapter implements ActionListener {
    PlotDlg adaptee;

    PlotDlg_jButton1_actionAdapter(PlotDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}

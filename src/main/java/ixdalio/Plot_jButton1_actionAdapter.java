package ixdalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Plot_jButton1_actionAdapter implements ActionListener {
    PlotDlg adaptee;

    Plot_jButton1_actionAdapter(PlotDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}

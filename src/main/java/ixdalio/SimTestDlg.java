/*
 * Asks for the buffer capacities, simulation length and output filename for one test run,
 * pre-filled from the constructor's arguments. The constructor stores the values, jbInit lays out
 * the labelled fields and buttons, and pack sizes the window. Run Test parses the fields back into
 * the stored values, sets ok and hides the dialog, while Cancel only hides it. Because jbInit
 * makes the dialog modal, a caller's show returns once either button is pressed, and isOk then
 * tells whether the getters hold new input.
 */
package ixdalio;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 *  This class implements the dialog box the requests the parameters to run
 * the test simulation of the graphical user interface.  There are two additional 
 * classes that implement the action listeners of the dialog box.
 */
public class SimTestDlg extends JDialog {
    int capF, capW;
    double simTime;
    String outFile;

    public int getFGICapacity() {
        return capF;
    }

    public int getWIPCapacity() {
        return capW;
    }

    public double getSimTime() {
        return simTime;
    }

    public String getOutFilename() {
        return outFile;
    }

    public boolean isOk() {
        return ok;
    }
    
    /**
     * False until Run Test completes, so Cancel or closing the window leaves isOk returning false.
     */
    boolean ok = false;
    /**
     * Compared only with 1 in jbInit and with 2 in the Run Test handler. Both constructors
     * overwrite this default.
     */
    int nStages = 2;

    /**
     * The values are stored before jbInit because it copies them into the text fields and reads
     * nStages to disable the W entry. Exceptions during layout are only printed, and pack is then
     * skipped.
     */
    public SimTestDlg(Frame frame, String title, boolean modal,
                      int bf, int bw, double st, String fn, int nSt) {
        super(frame, title, modal);
        capF = bf;
        capW = bw;
        simTime = st;
        outFile = fn;
        nStages = nSt;
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A variant with no owner frame. The empty title and false modal flag are replaced in jbInit.
     */
    public SimTestDlg(int bf, int bw, double st, String fn, int nSt) {
        this(null, "", false, bf, bw, st, fn, nSt);
    }
    JPanel panel1 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JTextField jTextField2 = new JTextField();
    JLabel jLabel6 = new JLabel();
    JTextField jTextField3 = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField jTextField4 = new JTextField();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout4 = new GridLayout();
    TitledBorder titledBorder1;

    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color
            .white, new Color(148, 145, 140)), "Buffer Capacities");
        panel1.setLayout(gridLayout2);
        // Modal whatever the constructor received, so showing the dialog blocks until a button
        // hides it.
        this.setModal(true);
        this.setTitle("Simulation Parameters");
        this.getContentPane().setLayout(gridLayout1);
        jLabel1.setText("Finished Goods (F):");
        jTextField1.setText(Integer.toString(capF));
        // Three stacked rows: the two by two capacity panel, the two by two length-and-file panel,
        // and the button panel.
        gridLayout2.setRows(3);
        gridLayout2.setColumns(1);
        jLabel2.setText("Work-in-process (W):");
        jTextField2.setText(Integer.toString(capW));
        jLabel6.setText("Simulation Length:");
        jTextField3.setText(Double.toString(simTime));
        jLabel7.setText("Output File:");
        jTextField4.setText(outFile);
        jButton1.setText("Run Test");
        jButton1.addActionListener(new SimTestDlg_jButton1_actionAdapter(this));
        jButton2.setText("Cancel");
        jButton2.addActionListener(new SimTestDlg_jButton2_actionAdapter(this));
        panel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(gridLayout3);
        gridLayout3.setRows(2);
        gridLayout3.setColumns(2);
        jPanel3.setLayout(gridLayout4);
        gridLayout4.setRows(2);
        gridLayout4.setColumns(2);
        jPanel3.setBorder(titledBorder1);
        this.getContentPane().add(panel1, null);
        panel1.add(jPanel3, null);
        jPanel3.add(jLabel1, null);
        jPanel3.add(jTextField1, null);
        jPanel3.add(jLabel2, null);
        jPanel3.add(jTextField2, null);
        panel1.add(jPanel2, null);
        jPanel2.add(jLabel6, null);
        jPanel2.add(jTextField3, null);
        jPanel2.add(jLabel7, null);
        jPanel2.add(jTextField4, null);
        panel1.add(jPanel1, null);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        // A single stage has no W entry, so that field is emptied, disabled and greyed. capW keeps
        // its constructor value because the Run Test handler skips it.
        if (nStages == 1) {
            jLabel2.setText("");
            jTextField2.setText("");
            jTextField2.setEnabled(false);
            jTextField2.setBackground(Color.gray);
        }
    }

    /**
     * Reads the fields in order. An unparsable capacity or length throws NumberFormatException
     * before ok is set or the dialog is hidden, and any fields read earlier are already updated.
     * Example: entering 12 and 8 makes getFGICapacity return 12 and getWIPCapacity return 8.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        capF = Integer.parseInt(jTextField1.getText());
        // the W field is blanked and disabled for a single stage
        if (nStages == 2)
            capW = Integer.parseInt(jTextField2.getText());
        simTime = Double.parseDouble(jTextField3.getText());
        outFile = jTextField4.getText();
        ok = true;
        this.hide();
    }

    /**
     * Hides the dialog without reading any field, so ok stays false and the getters still return
     * the constructor's values.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        this.hide();
    }
}

/*
 * Shows a modal form pre-filled with the plot bounds, point counts, number of simulation runs,
 * simulation length and output filename passed to the constructor, and lets the user edit them.
 * The constructor copies the arguments into fields, jbInit builds the component tree, and pack
 * sizes the window. Pressing Run parses the text fields back into those same fields and sets ok
 * before hiding the dialog, while Cancel only hides it. A caller shows the dialog and, once that
 * returns, checks isOk before reading the getters. With one stage the W capacity and point fields
 * are blanked, disabled and never read back.
 */
package ixdalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 *      This class implements the dialog box that request the parameters to
 * run the plotting of the surface of the total inventory cost (per unit time) as a function
 * of the buffer's capacities.
 */
public class PlotDlg extends JDialog {
    /**
     * These hold the constructor's defaults until Run overwrites them with the parsed text, so
     * after Cancel they still return the defaults.
     */
    int maxCapF, maxCapW, nPtsF, nPtsW, nSimulations;
    String plotFile;
    double simTime;
    /**
     * Set true only by a completed Run, so a cancelled or closed dialog reports false from isOk.
     */
    boolean ok = false;
    /**
     * Only the values 1 and 2 are tested: 1 greys out the W inputs and 2 makes Run read them. Any
     * other value shows the W fields but never parses them.
     */
    int nStages = 2;
    
    public int getMaxFGICapacity() {
        return maxCapF;
    }

    public int getMaxWIPCapacity() {
        return maxCapW;
    }

    public int getFNumPts() {
        return nPtsF;
    }

    public int getWNumPts() {
        return nPtsW;
    }
    
    public String getPlotFilename() {
        return plotFile;
    }

    public int getNumSimulations() {
        return nSimulations;
    }

    public double getSimulationTime() {
        return simTime;
    }
    
    /**
     * Reads the check box directly instead of a value copied on Run, so it reflects the box's
     * state even after Cancel.
     */
    public boolean plotStockoutProb() {
        return jCheckBox1.isSelected();
    }
    
    public boolean isOk() {
        return ok;
    }

    /**
     * Every argument is stored before jbInit runs, because jbInit writes these fields into the
     * text boxes and checks nStages to grey out the W inputs. Any exception while building the
     * layout is printed and swallowed, which skips pack and leaves a partly built dialog. The
     * title and modal arguments are replaced inside jbInit.
     */
    public PlotDlg(Frame frame, String title, boolean modal, int mf, int mw,
            int npf, int npw, int ns, double st, String fn, int nSt) {
        super(frame, title, modal);
        maxCapF = mf; maxCapW = mw; nPtsF = npf; nPtsW = npw; plotFile = fn;
        nSimulations = ns; simTime = st; nStages = nSt;
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the dialog with no owner frame. The empty title and false modal flag are replaced in
     * jbInit, so the dialog is still modal.
     */
    public PlotDlg(int mf, int mw,
            int npf, int npw, int ns, double st, String fn, int nSt) {
        this(null, "", false, mf, mw, npf, npw, ns, st, fn, nSt);
    }
    JPanel panel1 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JTextField jTextField2 = new JTextField();
    JLabel jLabel3 = new JLabel();
    JTextField jTextField3 = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField jTextField4 = new JTextField();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel8 = new JLabel();
    GridLayout gridLayout4 = new GridLayout();
    JLabel jLabel9 = new JLabel();
    JLabel jLabel10 = new JLabel();
    JTextField jTextField5 = new JTextField();
    JTextField jTextField6 = new JTextField();
    JTextField jTextField7 = new JTextField();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Created in jbInit rather than here, then applied as the border of the plot-range panel.
     */
    TitledBorder titledBorder1;
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel11 = new JLabel();
    JCheckBox jCheckBox1 = new JCheckBox();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel12 = new JLabel();

    /**
     * Sets texts, tool tips and layouts, then adds components in the order the grid layouts fill
     * their cells, row by row.
     */
    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Plot Range");
        panel1.setLayout(gridLayout1);
        // Forces modality whatever the constructor received, so showing the dialog blocks until
        // Run or Cancel hides it.
        this.setModal(true);
        this.setTitle("Plot Cost vs Buffer Capacities");
        this.getContentPane().setLayout(flowLayout1);
        jLabel1.setText("Buffer F: ");
        jTextField1.setToolTipText("Plot up to Max Capacity");
        jTextField1.setText(Integer.toString(maxCapF));
        // Four stacked rows: the caption panel, the plot-range panel, the simulation panel, and
        // the filename-and-buttons panel.
        gridLayout1.setRows(4);
        gridLayout1.setColumns(1);
        jPanel1.setLayout(gridLayout2);
        // Two rows of five cells. The ten components added below fill row one with F's name label,
        // max-capacity label and field, and point-count label and field, and row two with the same
        // five for W.
        gridLayout2.setRows(2);
        gridLayout2.setColumns(5);
        jLabel2.setText("Buffer W:");
        jTextField2.setToolTipText("Number of points between 0 and Max. Capacity to be evaluated.");
        jTextField2.setText(Integer.toString(nPtsF));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setLabelFor(jTextField2);
        jLabel3.setText("Num. points:");
        jTextField3.setToolTipText("Plot up to Max Capacity");
        jTextField3.setText(Integer.toString(maxCapW));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setLabelFor(jTextField4);
        jLabel4.setText("Num. points:");
        jTextField4.setToolTipText("Number of points between 0 and Max. Capacity to be evaluated.");
        jTextField4.setText(Integer.toString(nPtsW));
        jLabel8.setText("Num. Simulation Runs");
        jPanel3.setLayout(gridLayout4);
        // A three by three grid, but only seven components are added, so the third row holds just
        // the stockout check box.
        gridLayout4.setRows(3);
        gridLayout4.setColumns(3);
        jLabel9.setText("Simulation Length");
        jLabel10.setLabelFor(jTextField7);
        jLabel10.setText("Output Filename:");
        jTextField5.setText(Integer.toString(nSimulations));
        jTextField6.setText(Double.toString(simTime));
        jTextField7.setMaximumSize(new Dimension(100, 25));
        jTextField7.setMinimumSize(new Dimension(50, 25));
        jTextField7.setOpaque(true);
        jTextField7.setPreferredSize(new Dimension(75, 20));
        jTextField7.setMargin(new Insets(2, 1, 1, 1));
        jTextField7.setText(plotFile);
        jButton1.setText("Run");
        jButton1.addActionListener(new PlotDlg_jButton1_actionAdapter(this));
        jButton2.setText("Cancel");
        jButton2.addActionListener(new PlotDlg_jButton2_actionAdapter(this));
        panel1.setBorder(BorderFactory.createEtchedBorder());
        panel1.setPreferredSize(new Dimension(400, 300));
        panel1.setToolTipText("");
        jPanel1.setBorder(titledBorder1);
        jPanel1.setToolTipText("Plot domain");
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setToolTipText("Simulation length");
        jPanel4.setToolTipText("");
        jPanel4.setLayout(gridLayout3);
        jLabel5.setLabelFor(jTextField1);
        jLabel5.setText("Max capacity:");
        jLabel6.setLabelFor(jTextField3);
        jLabel6.setText("Max capacity:");
        gridLayout3.setRows(2);
        gridLayout3.setColumns(1);
        jLabel7.setText("per point");
        jLabel11.setText("per simulation");
        jCheckBox1.setText("Plot stockout prob.");
        jCheckBox1.setToolTipText("If checked then the Stockout Probability is also plotted in the file ProbFilename.csv");
        jLabel12.setText("Plot the total inventory cost as a function of the buffer capacities.");
        this.getContentPane().add(panel1, null);
        panel1.add(jPanel6, null);
        jPanel6.add(jLabel12, null);
        panel1.add(jPanel1, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel5, null);
        jPanel1.add(jTextField1, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jTextField2, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel6, null);
        jPanel1.add(jTextField3, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jTextField4, null);
        panel1.add(jPanel3, null);
        jPanel3.add(jLabel8, null);
        jPanel3.add(jTextField5, null);
        jPanel3.add(jLabel7, null);
        jPanel3.add(jLabel9, null);
        jPanel3.add(jTextField6, null);
        jPanel3.add(jLabel11, null);
        jPanel3.add(jCheckBox1, null);
        panel1.add(jPanel4, null);
        jPanel4.add(jPanel5, null);
        jPanel5.add(jLabel10, null);
        jPanel5.add(jTextField7, null);
        jPanel4.add(jPanel2, null);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
        // For a single stage the W row stays in the grid so the layout keeps its shape, but its
        // labels and fields are emptied and disabled. Run then skips them, leaving maxCapW and
        // nPtsW at the constructor's values.
        if (nStages == 1) {
            jLabel2.setText("");
            jLabel4.setText("");
            jLabel6.setText("");
            jTextField3.setText("");
            jTextField4.setText("");
            jTextField3.setEnabled(false);
            jTextField4.setEnabled(false);
            jTextField3.setBackground(Color.gray);
            jTextField4.setBackground(Color.gray);
        }
    }

    /**
     * Parses each field back into the dialog's fields in turn. A non-numeric or empty entry throws
     * NumberFormatException partway through, before ok is set and before hide, so the dialog stays
     * visible with the earlier fields already overwritten. Example: typing 20 as F's max capacity
     * and 5 as its point count makes getMaxFGICapacity return 20 and getFNumPts return 5.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        maxCapF = Integer.parseInt(jTextField1.getText());
        if (nStages == 2)
            maxCapW = Integer.parseInt(jTextField3.getText());
        nPtsF = Integer.parseInt(jTextField2.getText());
        if (nStages == 2)
            nPtsW = Integer.parseInt(jTextField4.getText());
        plotFile = jTextField7.getText();
        nSimulations = Integer.parseInt(jTextField5.getText());
        simTime = Double.parseDouble(jTextField6.getText());
        ok = true;
        hide();
    }

    /**
     * Hides the dialog without touching any field, so ok stays false and the getters still return
     * the constructor's values.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        hide();
    }
}

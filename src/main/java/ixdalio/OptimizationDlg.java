/*
 * Builds a dialog that shows and edits the settings for an optimization run: a constraint method
 * chosen by an integer code, initial F and W buffer capacities, step sizes, stopping limits,
 * simulation time, an output file and a run count. The constructor stores the given values in
 * fields and derives the method's name and parameter captions from the code. jbInit then lays out
 * the form, fills each text field from those fields and greys out inputs that the code or stage
 * count leaves unused. Run parses the enabled fields back into the same fields and sets ok, while
 * Cancel only hides the dialog. Callers read the results through the getters and isOk after the
 * dialog closes.
 */
package ixdalio;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class OptimizationDlg extends JDialog{

  /**
   * Method name and captions for up to three method parameters, each replaced in the constructor
   * by the value derived from the algorithm code.
   */
  String optAlgo = "" ;
  String algoParameterName1 = "" ;
  String algoParameterName2 = "" ;
  String algoParameterName3 = "" ;
  /**
   * Method code, where 0 means no constraint, 1 penalty, 2 Lagrangian relaxation and 3 multiplier
   * method; it decides which parameter fields jbInit enables and which ones Run parses.
   */
  int algorithm = 0 ;
  /**
   * Initial capacities of buffers F and W. Like the settings below, each holds the constructor's
   * argument until Run replaces it with parsed text, so after Cancel the getters return the inputs
   * unchanged.
   */
  int capF0 ;
  int capW0 ;
  double step ;
  double maxChange ;
  double simTime ;
  /**
   * QoS constraint, read back from the form only when the algorithm code is not 0.
   */
  double constraint ;
  String optFilename ;
  /**
   * Parameters captioned by algoParameterName1 to 3; Run parses parameters 1 and 2 for any code
   * but 0, and parameter 3 only for code 3.
   */
  double algoParameter1;
  double algoParameter2;
  double algoParameter3;
  double minDerivative;
  int maxIterations;
  int numRuns;
  /**
   * Set true only by a Run in which every parse succeeds; Cancel leaves it as it was, and nothing
   * here sets it back to false.
   */
  boolean ok = false;
  /**
   * Stage count; 1 disables the W capacity field, and Run reads capW0 only when this is exactly 2.
   */
  int nStages = 2;

  public int getInitialFCapacity() { return capF0; }
  public int getInitialWCapacity() { return capW0; }
  public double getStepSize() { return step; }
  public double getMaxChange() { return maxChange; }
  public double getSimTime() { return simTime; }
  public String getOptFilename() { return optFilename; }
  public double getConstraint() { return constraint; }
  public double getAlgoParameter1() { return algoParameter1; }
  public double getAlgoParameter2() { return algoParameter2; }
  public double getAlgoParameter3() { return algoParameter3; }  
  public int getMaxIterations() { return maxIterations; }
  public int getNumRuns() { return numRuns; }
  public double getMinDerivative() { return minDerivative; }

  /**
   * Lets the caller tell Run from Cancel once a modal show returns.
   */
  public boolean isOk() { return ok ; }
  /**
   * Form components whose roles are fixed in jbInit; for example jTextField1 and jTextField2 hold
   * the F and W capacities, and jTextField9 holds the constraint.
   */
  JPanel panel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JTextField jTextField2 = new JTextField();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  GridLayout gridLayout4 = new GridLayout();
  JTextField jTextField3 = new JTextField();
  JTextField jTextField4 = new JTextField();
  JTextField jTextField5 = new JTextField();
  JPanel jPanel4 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  TitledBorder titledBorder1;
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField6 = new JTextField();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JPanel jPanel5 = new JPanel();
  GridLayout gridLayout5 = new GridLayout();
  Border border1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JLabel jLabel12 = new JLabel();
  JTextField jTextField7 = new JTextField();
  JTextField jTextField8 = new JTextField();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JTextField jTextField9 = new JTextField();
  JLabel jLabel17 = new JLabel();
  JLabel jLabel18 = new JLabel();
  TitledBorder titledBorder4;
  JLabel jLabel9 = new JLabel();
  JTextField jTextField10 = new JTextField();
  JLabel jLabel15 = new JLabel();
  JTextField jTextField11 = new JTextField();
  GridLayout gridLayout6 = new GridLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel9 = new JPanel();
  GridLayout gridLayout9 = new GridLayout();
  JLabel jLabel20 = new JLabel();
  XYLayout xYLayout1 = new XYLayout();
  XYLayout xYLayout2 = new XYLayout();
  JTextField jTextField13 = new JTextField();
  JLabel jLabel110 = new JLabel();
  JTextField jTextField14 = new JTextField();
  JLabel jLabel21 = new JLabel();
  JLabel jLabel19 = new JLabel();
  JPanel jPanel6 = new JPanel();
  GridLayout gridLayout8 = new GridLayout();
  JPanel jPanel8 = new JPanel();
  JLabel jLabel16 = new JLabel();
  JTextField jTextField12 = new JTextField();
  GridLayout gridLayout7 = new GridLayout();

  /**
   * Copies every argument into its field before jbInit runs, because jbInit reads those fields to
   * fill the text fields and to choose which inputs to disable. An exception from jbInit or pack
   * is printed, and the constructor still returns normally.
   */
  public OptimizationDlg( Frame frame, String title, boolean modal,
                          int algo,
                          int cf0,
                          int cw0,
                          double stp,
                          double maxStp,
                          double st,
                          String fn,
                          double epsilon,
                          double par1,
                          double par2, 
                          double par3, 
                          int maxIter,
                          double minDer,
                          int nRuns,
                          int nSt) {
    super(frame, title, modal);
    algorithm = algo;
    // For example, code 2 yields 'Lagrangian Relaxation', 'Initial multiplier: ', 'Multiplier
    // weight: ' and an empty third caption; a code outside 0 to 3 yields error text instead.
    optAlgo = getAlgorithm(algorithm);
    algoParameterName1 = getAlgoParameterName1(algorithm);
    algoParameterName2 = getAlgoParameterName2(algorithm);
    algoParameterName3 = getAlgoParameterName3(algorithm);
    capF0 = cf0;
    capW0 = cw0;
    step = stp;
    maxChange = maxStp;    
    simTime = st;
    optFilename = fn;
    constraint = epsilon;
    algoParameter1 = par1;
    algoParameter2 = par2;
    algoParameter3 = par3;
    maxIterations = maxIter;
    numRuns = nRuns;
    minDerivative = minDer;
    nStages = nSt;
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Variant with no owner, title or modality: it passes null, an empty title and false, but jbInit
   * then sets the title and turns modality on regardless.
   */
  public OptimizationDlg(   int algo,
                            int cf0,
                            int cw0,
                            double stp,
                            double maxStp,
                            double st,
                            String fn,
                            double epsilon,
                            double par1,
                            double par2,
                            double par3,
                            int maxIter,
                            double minDer,
                            int nRuns,
                            int nSt)
  {
    this(  null,
           "",
           false, 
           algo,
           cf0,
           cw0,
           stp,
           maxStp,
           st,
           fn,
           epsilon,
           par1,
           par2,
           par3,
           maxIter,
           minDer,
           nRuns,
           nSt);
  }



  /**
   * Creates the borders, sets captions and initial text from the fields, nests the panels, and
   * only at the end disables the inputs that the method or stage count does not use. The disabling
   * must come last because it clears text that the earlier steps fill in.
   */
  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "Algorithm Parameters");
    border1 = BorderFactory.createEmptyBorder();
    titledBorder2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
        Color.white, new Color(148, 145, 140)), "Initial point");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "Initial Point");
    titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "Stopping ");
    panel1.setLayout(xYLayout2);
    // Forces a modal dialog whatever the constructor received, so showing it blocks the caller
    // until Run or Cancel hides it.
    this.setModal(true);
    this.setTitle("Optimization Algorithm");
    this.getContentPane().setLayout(xYLayout1);
    // Header grid of 3 rows by 2 columns, filled row by row: two caption labels, then the method
    // label and its name, then the QoS label beside jPanel9, which pairs the constraint field with
    // an empty label.
    jPanel2.setLayout(gridLayout2);
    gridLayout2.setRows(3);
    gridLayout2.setColumns(2);
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Buffer F Capacity: ");
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Buffer W Capacity: ");
    jTextField1.setText(Integer.toString(capF0));
    jTextField2.setText(Integer.toString(capW0));
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText("Step Size: ");
    jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel7.setText("Simulation Time: ");
    jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel8.setText("Output File: ");
    // Stopping section of 2 rows by 4 columns: max iterations and min derivative pairs in the
    // first row, simulation time and output file pairs in the second.
    jPanel3.setLayout(gridLayout4);
    gridLayout4.setRows(2);
    gridLayout4.setColumns(4);
    jTextField3.setText(Double.toString(step));
    jTextField4.setText(Double.toString(simTime));
    jTextField5.setText(optFilename);
    jButton1.setText("Run");
    jButton1.addActionListener(new
                               OptimizationDlg_jButton1_actionAdapter(this));
    jButton2.setToolTipText("");
    jButton2.setText("Cancel");
    jButton2.addActionListener(new OptimizationDlg_jButton2_actionAdapter(this));
    jPanel2.setToolTipText("Initial buffer allocation");
    jPanel1.setBorder(titledBorder1);
    jPanel1.setMinimumSize(new Dimension(220, 89));
    jPanel1.setOpaque(true);
    jPanel1.setPreferredSize(new Dimension(220, 89));
    // Parameter grid of 3 rows by 4 columns holding six label and field pairs: step size and
    // parameter 1, parameters 2 and 3, then max change and a second caption for parameter 3 beside
    // jTextField14.
    jPanel1.setLayout(gridLayout3);
    gridLayout3.setRows(3);
    gridLayout3.setColumns(4);
    gridLayout3.setHgap(0);
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText(algoParameterName1);
    jLabel9.setText(algoParameterName2);
    jLabel15.setText(algoParameterName3);    
    jTextField6.setText(Double.toString(algoParameter1));
    jTextField10.setText(Double.toString(algoParameter2));
    jTextField11.setText(Double.toString(algoParameter3));    
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("Enter the optimization algorithm ");
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Optimization Algorithm: ");
    jLabel10.setText("Parameters");
    jLabel11.setText(optAlgo);
    // Initial point grid of 2 rows by 3 columns: the F caption, its field and an empty label, then
    // the same three for W.
    jPanel5.setLayout(gridLayout5);
    gridLayout5.setRows(2);
    gridLayout5.setColumns(3);
    jPanel5.setBorder(titledBorder3);
    jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel12.setText("Max. Iterations: ");
    jTextField7.setText(Integer.toString(maxIterations));
    jTextField8.setText(Double.toString(minDerivative));
    jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel13.setText("Min. Derivative: ");
    jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel14.setText("QoS Constraint: ");
    jTextField9.setText(Double.toString(constraint));
    jPanel3.setBorder(titledBorder4);
    jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
    jTextField10.setText(Double.toString(algoParameter2));
    jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
    // Bottom area in one column: jPanel6 with the run count label and field sits above jPanel7
    // with the Run and Cancel buttons.
    jPanel4.setLayout(gridLayout6);
    gridLayout6.setRows(2);
    gridLayout6.setVgap(0);
    gridLayout6.setColumns(1);
    jPanel9.setLayout(gridLayout9);
    gridLayout9.setColumns(2);
    panel1.setPreferredSize(new Dimension(328, 370));
    panel1.setRequestFocusEnabled(true);
    xYLayout1.setWidth(400);
    xYLayout1.setHeight(335);
    jTextField13.setText(Double.toString(maxChange));
    jTextField13.setToolTipText("Maximum threshold update per iteration");
    jLabel110.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel110.setText(algoParameterName3);
    jLabel21.setRequestFocusEnabled(true);
    jLabel21.setToolTipText("Maximum threshold update per iteration");
    jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel21.setText("Max Change:");
    // Kept disabled and blank so that the sixth pair in the parameter grid shows no usable input.
    jTextField14.setEnabled(false);
    jTextField14.setText("");
    jTextField14.setBackground(Color.gray);
    jPanel6.setLayout(gridLayout7);
    gridLayout8.setColumns(2);
    jPanel8.setLayout(gridLayout8);
    jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel16.setText("Number of Optimization Runs: ");
    jTextField12.setMinimumSize(new Dimension(400, 2000));
    jTextField12.setText(Integer.toString(numRuns));
    gridLayout7.setColumns(2);
    // Sections are stacked inside panel1 by absolute y offsets: header at 0, initial point at 60,
    // parameters at 120, stopping at 201 and buttons at 264.
    this.getContentPane().add(panel1, new XYConstraints(0, 0, 401, 324));
    panel1.add(jPanel2, new XYConstraints(0, 0, 400, 60));
    jPanel2.add(jLabel4, null);
    jPanel2.add(jLabel10, null);
    jPanel2.add(jLabel5, null);
    jPanel2.add(jLabel11, null);
    jPanel2.add(jLabel14, null);
    jPanel2.add(jPanel9, null);
    jPanel9.add(jTextField9, null);
    jPanel9.add(jLabel20, null);
    panel1.add(jPanel5, new XYConstraints(0, 60, 400, 60));
    jPanel5.add(jLabel1, null);
    jPanel5.add(jTextField1, null);
    jPanel5.add(jLabel17, null);
    jPanel5.add(jLabel2, null);
    jPanel5.add(jTextField2, null);
    jPanel5.add(jLabel18, null);
    panel1.add(jPanel1, new XYConstraints(0, 120, 401, 84));
    jPanel1.add(jLabel6, null);
    jPanel1.add(jTextField3, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jTextField6, null);
    jPanel1.add(jLabel9, null);
    jPanel1.add(jTextField10, null);
    jPanel1.add(jLabel15, null);
    jPanel1.add(jTextField11, null);
    jPanel1.add(jLabel21, null);
    jPanel1.add(jTextField13, null);
    jPanel1.add(jLabel110, null);
    jPanel1.add(jTextField14, null);
    jPanel3.add(jLabel12, null);
    jPanel3.add(jTextField7, null);
    jPanel3.add(jLabel13, null);
    jPanel3.add(jTextField8, null);
    jPanel3.add(jLabel7, null);
    jPanel3.add(jTextField4, null);
    jPanel3.add(jLabel8, null);
    jPanel3.add(jTextField5, null);
    panel1.add(jPanel4, new XYConstraints( -1, 264, 400, 60));
    jPanel7.add(jButton1, null);
    jPanel7.add(jButton2, null);
    jPanel6.add(jLabel16, null);
    jPanel6.add(jPanel8, null);
    jPanel8.add(jTextField12, null);
    jPanel8.add(jLabel19, null);
    jPanel4.add(jPanel6, null);
    jPanel4.add(jPanel7, null);
    panel1.add(jPanel3, new XYConstraints( -1, 201, 400, 63));

    // Code 0 has no constraint or parameters, so their fields are emptied, disabled and greyed.
    // Run skips parsing them, so the constructor values stay in place.
    if (algorithm == 0) {
      jTextField6.setText("");
      jTextField9.setText("");
      jTextField10.setText("");
      jTextField6.setEnabled(false);
      jTextField9.setEnabled(false);
      jTextField10.setEnabled(false);
      jTextField6.setBackground(Color.gray);
      jTextField9.setBackground(Color.gray);
      jTextField10.setBackground(Color.gray);
    }

    // Only code 3 has a third parameter; for any other code, out-of-range codes included, its
    // field is emptied and disabled.
    if (algorithm != 3) {
      jTextField11.setText("");
      jTextField11.setEnabled(false);
      jTextField11.setBackground(Color.gray);
    }
    
    // A single stage has no W buffer, so its caption and field are blanked and disabled, and capW0
    // keeps its constructor value.
    if (nStages == 1) {

      jLabel2.setText("");
      jTextField2.setText("");
      jTextField2.setEnabled(false);
      jTextField2.setBackground(Color.gray);
    }

  }

  /**
   * Parses the fields back under the same conditions jbInit used to enable them; for algorithm 1,
   * for example, it reads the constraint and parameters 1 and 2 but not 3. Empty or non-numeric
   * text makes parseInt or parseDouble throw NumberFormatException, which leaves the fields parsed
   * so far changed, ok unchanged and the dialog open.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    capF0 = Integer.parseInt( jTextField1.getText());
    
    if (nStages == 2)
      capW0 = Integer.parseInt( jTextField2.getText());
    
    step = Double.parseDouble( jTextField3.getText());
    maxChange = Double.parseDouble( jTextField13.getText());
    simTime = Double.parseDouble( jTextField4.getText());
    optFilename = jTextField5.getText();
    maxIterations = Integer.parseInt( jTextField7.getText());
    minDerivative = Double.parseDouble( jTextField8.getText());
    numRuns = Integer.parseInt( jTextField12.getText());
    
    // Uses the same test as jbInit, so the disabled fields, which hold empty text, are never
    // parsed; parsing them would throw.
    if (algorithm != 0) {
      constraint = Double.parseDouble( jTextField9.getText());
      algoParameter1 = Double.parseDouble( jTextField6.getText());
      algoParameter2 = Double.parseDouble( jTextField10.getText());
    }
    
    if (algorithm == 3)
      algoParameter3 = Double.parseDouble( jTextField11.getText());
    
    // Reached only after every parse has succeeded; hiding the dialog returns control to the
    // caller of a modal show.
    ok = true;
    this.hide();
  }

  /**
   * Hides the dialog without reading any field, so every setting and ok keep their earlier values.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    this.hide();
  }

  /**
   * Maps the method code to the name shown in the header; any code outside 0 to 3 falls through to
   * 'ERROR'.
   */
  String getAlgorithm(int algo) {
    switch(algo) {
      case 0: return "No Constraint" ;
      case 1: return "Penalty Method" ;
      case 2: return "Lagrangian Relaxation" ;
      case 3: return "Multiplier Method (Langrangian + Penalty)" ;
    }
    return "ERROR" ;
  }

  /**
   * Caption for the first parameter; code 0 has none, and codes 2 and 3 share the same caption.
   */
  String getAlgoParameterName1(int algo) {
    switch(algo) {
      case 0: return "" ;
      case 1: return "Penalty: " ;
      case 2: return "Initial multiplier: " ;
      case 3: return "Initial multiplier: " ;
    }
    return "ERROR: ";
  }

  /**
   * Caption for the second parameter; for code 3 it is the penalty, while for code 1 it is the
   * penalty increase.
   */
  String getAlgoParameterName2(int algo) {
    switch(algo) {
      case 0: return "" ;
      case 1: return "Penalty increase: " ;
      case 2: return "Multiplier weight: " ;
      case 3: return "Penalty: " ;
    }
    return "ERROR: ";
  }
  
  /**
   * Only code 3 has a third parameter caption, and unknown codes give the error caption.
   */
  String getAlgoParameterName3(int algo) {
    switch(algo) {
      case 0: return "" ;
      case 1: return "" ;
      case 2: return "" ;
      case 3: return "Penalty increase: " ;
    }
    return "ERROR: ";
  }
  
}

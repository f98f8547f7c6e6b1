/*
 * A modal Swing dialog that edits the settings of an RNG random-number source and builds a new RNG
 * from them. The constructor copies the given RNG's distribution code, parameters, arrays and seed
 * into fields. jbInit then lays out the panels, selects the combo-box entry that getSelection maps
 * that code to, and has getParameters fill the text fields. Each change of the combo box calls
 * getParameters again, whose per-distribution helpers relabel the fields, enable or grey them, and
 * show either the stored values or defaults. Pressing Set parses the fields into a new RNG and
 * sets ok, and the caller then reads isOk and getDistribution.
 */
package ixdalio;

import DES.RNG.RNG;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class RNGSettingsDlg extends JDialog {
  /**
   * Result of Set; it stays null until the Set handler reaches an RNG constructor call, so
   * getDistribution returns null after a Cancel with no earlier Set.
   */
  RNG rn;
  /**
   * One-character distribution code read from the RNG passed in; each get...Par helper compares it
   * with its own code to choose between stored values and defaults, and Set never changes it.
   */
  char distr;
  /**
   * Scalar parameters whose meaning depends on the distribution: dPar1 is the mean, fixed
   * interarrival time, uniform minimum or Gaussian mean, dPar2 the uniform maximum or standard
   * deviation, and iPar1 is shown as the Erlang order.
   */
  double dPar1, dPar2;
  int iPar1,iPar2;
  /**
   * Two-entry arrays for the two-state and hyperexponential cases: out holds one value per state
   * or per exponential branch, and pmf holds the two branch probabilities.
   */
  double out[], pmf[];
  int seed;
  /**
   * Matrix whose off-diagonal entries [0][1] and [1][0] hold the state 1 -> 2 and state 2 -> 1
   * rates or probabilities.
   */
  double trMtrx[][];
  /**
   * Set to true only at the end of the Set handler; Cancel leaves it at whatever value it already
   * has.
   */
  boolean ok=false;

  /**
   * panel1 stacks four rows: the prompt and combo box, the two distribution parameters, the two
   * transition fields, then the seed and buttons.
   */
  JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JComboBox jComboBox1 = new JComboBox();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();
  JLabel jLabelP1 = new JLabel();
  JLabel jLabelP2 = new JLabel();
  JLabel jLabelSeed = new JLabel();
  JTextField jTextFieldP1 = new JTextField();
  JTextField jTextFieldP2 = new JTextField();
  JTextField jTextFieldSeed = new JTextField();
  GridLayout gridLayout4 = new GridLayout();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  GridLayout gridLayout5 = new GridLayout();
  JLabel jLabel2 = new JLabel();
  GridLayout gridLayout6 = new GridLayout();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  GridLayout gridLayout7 = new GridLayout();
  TitledBorder titledBorder1;
  JPanel jPanel8 = new JPanel();
  GridLayout gridLayout8 = new GridLayout();
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  TitledBorder titledBorder4;
  JLabel jLabel3 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel4 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();

  /**
   * The RNG's state is copied before jbInit because jbInit ends by filling the fields from these
   * copies, so r must be non-null. An exception from jbInit is only printed, and the dialog can
   * come back partly built.
   */
  public RNGSettingsDlg(Frame frame, String title, boolean modal, RNG r) {
    super(frame, title, modal);
    distr = r.getName();               // get the name of the distribution
    dPar1 = r.getDPar1();              // get the distribution parameters
    dPar2 = r.getDPar2();
    iPar1 = r.getIPar1();
    iPar2 = r.getIPar2();
    out = r.getOutputArray();
    pmf = r.getPmf();
    trMtrx = r.getTransitionMatrix();
    seed = r.getSeed();
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the RNG built by the last Set, or null if none was built; check isOk first.
   */
  public RNG getDistribution() {
    return rn;
  }

  public boolean isOk() {
    return ok;
  }

  /**
   * The empty title and non-modal flag passed on here are replaced in jbInit, which sets its own
   * title and makes the dialog modal.
   */
  public RNGSettingsDlg(RNG r) {
    this(null, "", false,r);
  }

  /**
   * Builds the fixed widget tree, then syncs the combo box and fields to the stored distribution.
   */
  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Interarrival Times");
    titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"State Transition Rates");
    panel1.setLayout(gridLayout4);
    // Forces modality whatever the constructor received, so a caller's setVisible(true) blocks
    // until Set or Cancel hides the dialog.
    this.setModal(true);
    this.setTitle("Set Distribution Parameters");
    this.getContentPane().setLayout(gridLayout3);
    jLabel1.setText("Distribution:");
    jComboBox1.setMaximumRowCount(10);
    // The item order below is the index contract shared by getSelection, getParameters and the Set
    // handler; inserting or reordering an entry means changing all three switches.
    jComboBox1.addActionListener(new RNGSettingsDlg_jComboBox1_actionAdapter(this));
    jComboBox1.addItem("Exponential");
    jComboBox1.addItem("Erlang");
    jComboBox1.addItem("Uniform");
    jComboBox1.addItem("2 State MMPP");
    jComboBox1.addItem("2 State MMCP");
    jComboBox1.addItem("2 State DT-MMPP");
    jComboBox1.addItem("2 State DT-MMPP-E");
    jComboBox1.addItem("2 State DT-MMCP");
    jComboBox1.addItem("2 State DT-MMCP-E");
    jComboBox1.addItem("Deterministic");
    jComboBox1.addItem("Hyperexponential");
    jComboBox1.addItem("Gaussian");
    jPanel3.setLayout(gridLayout6);
    jLabelSeed.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelSeed.setText("Seed: ");
    jTextFieldSeed.setText("0");
    gridLayout1.setRows(4);
    gridLayout1.setColumns(2);
    jButton1.setText("Set");
    jButton1.addActionListener(new RNGSettingsDlg_jButton1_actionAdapter(this));
    jButton2.setText("Cancel");
    jButton2.addActionListener(new RNGSettingsDlg_jButton2_actionAdapter(this));
    jPanel2.setBorder(titledBorder1);
    jPanel2.setToolTipText("Distribution parameters");
    jPanel2.setLayout(gridLayout2);
    panel1.setToolTipText("Select a distribution");
    jPanel1.setToolTipText("Select a distribution type");
    jPanel1.setLayout(gridLayout5);
    gridLayout2.setRows(2);
    gridLayout2.setColumns(2);
    gridLayout3.setColumns(1);
    gridLayout4.setRows(4);
    gridLayout4.setColumns(1);
    gridLayout5.setRows(2);
    gridLayout5.setColumns(1);
    jLabel2.setText("Select a distribution and its parameters.");
    gridLayout6.setRows(2);
    gridLayout6.setColumns(1);

    jPanel6.setLayout(gridLayout7);
    jPanel8.setLayout(gridLayout8);
    gridLayout8.setRows(2);
    gridLayout8.setColumns(2);
    jPanel8.setBorder(titledBorder4);
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("If seed > 5, then a random ");
    gridLayout7.setRows(2);
    gridLayout7.setColumns(2);
    jLabel6.setText("seed is used.");
    jLabelP1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelP2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);

    // Nests the panels so that panel1 holds jPanel1, jPanel2, jPanel8 and jPanel3 in that order,
    // filling gridLayout4's four rows top to bottom.
    this.getContentPane().add(panel1, null);
    panel1.add(jPanel1, null);
    jPanel1.add(jPanel4, null);
    jPanel4.add(jLabel2, null);
    jPanel1.add(jPanel5, null);
    jPanel5.add(jLabel1, null);
    jPanel5.add(jComboBox1, null);
    panel1.add(jPanel2, null);
    jPanel2.add(jLabelP1, null);
    jPanel2.add(jTextFieldP1, null);
    jPanel2.add(jLabelP2, null);
    jPanel2.add(jTextFieldP2, null);
    panel1.add(jPanel8, null);
    jPanel8.add(jLabel3, null);
    jPanel8.add(jTextField1, null);
    jPanel8.add(jLabel4, null);
    jPanel8.add(jTextField2, null);
    panel1.add(jPanel3, null);
    jPanel3.add(jPanel6, null);
    jPanel6.add(jLabelSeed, null);
    jPanel6.add(jTextFieldSeed, null);
    jPanel6.add(jLabel5, null);
    jPanel6.add(jLabel6, null);
    jPanel3.add(jPanel7, null);
    jPanel7.add(jButton1, null);
    jPanel7.add(jButton2, null);

    // The listener and items already exist at this point. getParameters is also called directly so
    // the fields match the stored distribution whichever action events the combo box fires while
    // it is filled and selected.
    int selection = getSelection(distr);
    jComboBox1.setSelectedIndex(selection);
    getParameters(selection);
  } // jbInit

  /**
   * Dispatches on the combo index to that distribution's helper, so the cases must follow the
   * addItem order. Every helper sets both label pairs, all four parameter fields and the seed
   * field, so switching entries leaves no stale text from the previous distribution.
   */
  void getParameters(int selection) {
    switch (selection) {
      case 0: getExponentialPar(); break;
      case 1: getErlangPar(); break;
      case 2: getUniformPar(); break;
      case 3: getMMPPPar(); break;
      case 4: getMMCPPar(); break;
      case 5: getDTMMPPPar(); break;
      case 6: getDTMMPPEPar(); break;
      case 7: getDTMMCPPar(); break;
      case 8: getDTMMCPEPar(); break;
      case 9: getDeterministicPar(); break;
      case 10: getHyperexponentialPar(); break;
      case 11: getGaussianPar(); break;
      default: System.out.println("Unkown distribution..."); break;
    }
  }

  /**
   * Mean-only case: P1 comes from dPar1 if the stored code is 'X', else 1.0. The other three
   * fields are cleared and greyed because Set reads only P1 and the seed for this entry.
   */
  void getExponentialPar() {
    jLabelP1.setText("Average Lifetime:");
    jLabelP2.setText("");
    if (distr=='X') jTextFieldP1.setText(Double.toString(dPar1));
    else jTextFieldP1.setText("1.0");
    jLabel3.setText("");
    jLabel4.setText("");
    jTextFieldP2.setText("");
    jTextField1.setText("");
    jTextField2.setText("");
    jTextFieldP2.setEnabled(false); jTextFieldP2.setBackground(Color.gray);
    jTextField1.setEnabled(false); jTextField1.setBackground(Color.gray);
    jTextField2.setEnabled(false); jTextField2.setBackground(Color.gray);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * P1 is the mean and P2 the integer order, taken from dPar1 and iPar1 when the stored code is
   * 'E', otherwise 1.0 and 2; Set parses P2 with parseInt, so it must hold a whole number.
   */
  void getErlangPar() {
    jLabelP1.setText("Average Lifetime:");
    jLabelP2.setText("Erlang Order:");
    if (distr=='E')  {
      jTextFieldP1.setText(Double.toString(dPar1)); jTextFieldP2.setText(Integer.toString(iPar1));
    }
    else { jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2"); }
    jLabel3.setText("");
    jLabel4.setText("");
    jTextField1.setText("");
    jTextField2.setText("");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(false); jTextField1.setBackground(Color.gray);
    jTextField2.setEnabled(false); jTextField2.setBackground(Color.gray);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Only uppercase 'U' loads the stored bounds. A lowercase 'u' still selects this entry through
   * getSelection but shows the defaults 0.0 and 1.0; the same holds for the other helpers that
   * test one case only.
   */
  void getUniformPar()  {
    jLabelP1.setText("Min Lifetime:");
    jLabelP2.setText("Max Lifetime:");
    if (distr=='U') {
      jTextFieldP1.setText(Double.toString(dPar1)); jTextFieldP2.setText(Double.toString(dPar2));
    }
    else { jTextFieldP1.setText("0.0"); jTextFieldP2.setText("1.0"); }
    jLabel3.setText("");
    jLabel4.setText("");
    jTextField1.setText("");
    jTextField2.setText("");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(false); jTextField1.setBackground(Color.gray);
    jTextField2.setEnabled(false); jTextField2.setBackground(Color.gray);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * When the stored code is 'M', this reads out[0], out[1], trMtrx[0][1] and trMtrx[1][0], so
   * those arrays must have at least two entries per index. Otherwise the defaults are 1.0 and 2.0
   * per state and 0.1 for each transition rate.
   */
  void getMMPPPar() {
    jLabelP1.setText("Ave. Lifetime in State 1:");
    jLabelP2.setText("Ave. Lifetime in State 2:");
    if (distr=='M')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(trMtrx[0][1])); jTextField2.setText(Double.toString(trMtrx[1][0]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.1"); jTextField2.setText("0.1");
    }
    jLabel3.setText("Rate from state 1 -> 2:");
    jLabel4.setText("Rate from state 2 -> 1:");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Same labels, fields and defaults as getMMPPPar, but stored values load only for code 'C'.
   */
  void getMMCPPar() {
    jLabelP1.setText("Ave. Lifetime in State 1:");
    jLabelP2.setText("Ave. Lifetime in State 2:");
    if (distr=='C')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(trMtrx[0][1])); jTextField2.setText(Double.toString(trMtrx[1][0]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.1"); jTextField2.setText("0.1");
    }
    jLabel3.setText("Rate from state 1 -> 2:");
    jLabel4.setText("Rate from state 2 -> 1:");
    jTextFieldSeed.setText(Integer.toString(seed));
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
  }

  /**
   * Discrete-time variant in which the lower fields are transition probabilities rather than
   * rates, read from the off-diagonal of trMtrx for code 'S'. Only the off-diagonal is shown
   * because Set rebuilds the diagonal from it.
   */
  void getDTMMPPPar() {
    jLabelP1.setText("Num. Arrivals in State 1:");
    jLabelP2.setText("Num. Arrivals in State 2:");
    if (distr=='S')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(trMtrx[0][1])); jTextField2.setText(Double.toString(trMtrx[1][0]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.1"); jTextField2.setText("0.1");
    }
    jLabel3.setText("Prob. from state 1 -> 2:");
    jLabel4.setText("Prob. from state 2 -> 1:");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Same as getDTMMPPPar but keyed on lowercase 's', which getSelection keeps distinct from 'S'.
   */
  void getDTMMPPEPar() {
    jLabelP1.setText("Num. Arrivals in State 1:");
    jLabelP2.setText("Num. Arrivals in State 2:");
    if (distr=='s')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(trMtrx[0][1])); jTextField2.setText(Double.toString(trMtrx[1][0]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.1"); jTextField2.setText("0.1");
    }
    jLabel3.setText("Prob. from state 1 -> 2:");
    jLabel4.setText("Prob. from state 2 -> 1:");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Same layout as getDTMMPPPar, keyed on uppercase 'Q'.
   */
  void getDTMMCPPar() {
    jLabelP1.setText("Num. Arrivals in State 1:");
    jLabelP2.setText("Num. Arrivals in State 2:");
    if (distr=='Q')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(trMtrx[0][1])); jTextField2.setText(Double.toString(trMtrx[1][0]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.1"); jTextField2.setText("0.1");
    }
    jLabel3.setText("Prob. from state 1 -> 2:");
    jLabel4.setText("Prob. from state 2 -> 1:");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Same layout as getDTMMPPPar, keyed on lowercase 'q', which getSelection keeps distinct from
   * 'Q'.
   */
  void getDTMMCPEPar() {
    jLabelP1.setText("Num. Arrivals in State 1:");
    jLabelP2.setText("Num. Arrivals in State 2:");
    if (distr=='q')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(trMtrx[0][1])); jTextField2.setText(Double.toString(trMtrx[1][0]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.1"); jTextField2.setText("0.1");
    }
    jLabel3.setText("Prob. from state 1 -> 2:");
    jLabel4.setText("Prob. from state 2 -> 1:");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * A single fixed interarrival time comes from dPar1 for code 'D', otherwise 1.0. P2 and the
   * lower pair are greyed because Set reads only P1 and the seed here.
   */
  void getDeterministicPar() {
    jLabelP1.setText("Interarrival time:");
    jLabelP2.setText("");
    if (distr=='D') jTextFieldP1.setText(Double.toString(dPar1));
    else jTextFieldP1.setText("1.0");
    jLabel3.setText("");
    jLabel4.setText("");
    jTextFieldP2.setText("");
    jTextField1.setText("");
    jTextField2.setText("");
    jTextFieldP2.setEnabled(false); jTextFieldP2.setBackground(Color.gray);
    jTextField1.setEnabled(false); jTextField1.setBackground(Color.gray);
    jTextField2.setEnabled(false); jTextField2.setBackground(Color.gray);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Two exponential branches: P1 and P2 are the branch means from out, and the lower fields are
   * their probabilities from pmf, loaded for code 'H'. The default probabilities 0.5 and 0.5 sum
   * to 1.
   */
  void getHyperexponentialPar() {
    jLabelP1.setText("Average lifetime 1:");
    jLabelP2.setText("Average lifetime 2:");
    if (distr=='H')  {
      jTextFieldP1.setText(Double.toString(out[0])); jTextFieldP2.setText(Double.toString(out[1]));
      jTextField1.setText(Double.toString(pmf[0])); jTextField2.setText(Double.toString(pmf[1]));
    }
    else {
      jTextFieldP1.setText("1.0"); jTextFieldP2.setText("2.0");
      jTextField1.setText("0.5"); jTextField2.setText("0.5");
    }
    jLabel3.setText("Prob of exp. 1:");
    jLabel4.setText("Prob of exp. 2:");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(true); jTextField1.setBackground(Color.white);
    jTextField2.setEnabled(true); jTextField2.setBackground(Color.white);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Mean and standard deviation come from dPar1 and dPar2 for code 'G', otherwise 1.0 and 0.1; the
   * lower pair is greyed because Set ignores it.
   */
  void getGaussianPar()  {
    jLabelP1.setText("Average lifetime:");
    jLabelP2.setText("Standard deviation:");
    if (distr=='G') {
      jTextFieldP1.setText(Double.toString(dPar1)); jTextFieldP2.setText(Double.toString(dPar2));
    }
    else { jTextFieldP1.setText("1.0"); jTextFieldP2.setText("0.1"); }
    jLabel3.setText("");
    jLabel4.setText("");
    jTextField1.setText("");
    jTextField2.setText("");
    jTextFieldP2.setEnabled(true); jTextFieldP2.setBackground(Color.white);
    jTextField1.setEnabled(false); jTextField1.setBackground(Color.gray);
    jTextField2.setEnabled(false); jTextField2.setBackground(Color.gray);
    jTextFieldSeed.setText(Integer.toString(seed));
  }

  /**
   * Parses the fields for the selected index and builds rn with the matching code. In each case
   * every parse runs before the RNG constructor, so a non-numeric entry throws before rn or ok
   * change and the dialog stays open. Fields such as dPar1 may already hold a newly parsed value
   * by then.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    int selected = jComboBox1.getSelectedIndex();
    switch (selected) {
      case 0:
        dPar1 = Double.parseDouble(jTextFieldP1.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        rn = new RNG('X',dPar1,seed);         
        break;
      case 1:
        dPar1 = Double.parseDouble(jTextFieldP1.getText());
        iPar1 = Integer.parseInt(jTextFieldP2.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        rn = new RNG('E',dPar1,iPar1,seed);         
        break;
      case 2: 
          dPar1 = Double.parseDouble(jTextFieldP1.getText()); 
          dPar2 = Double.parseDouble(jTextFieldP2.getText());
          seed = Integer.parseInt(jTextFieldSeed.getText());
          rn = new RNG('U',dPar1,dPar2,seed);         
        break;
      case 3:
        // Fresh arrays are allocated, so arrays obtained from the original RNG are not written to
        // here. In the continuous-time cases only the off-diagonal rates are set, and the diagonal
        // keeps Java's default 0.0.
        out = new double[2];
        out[0] = Double.parseDouble(jTextFieldP1.getText()); out[1] = Double.parseDouble(jTextFieldP2.getText());
        trMtrx = new double[2][2];
        trMtrx[0][1] = Double.parseDouble(jTextField1.getText()); trMtrx[1][0] = Double.parseDouble(jTextField2.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        rn = new RNG('M',out,trMtrx,seed);
        break;         
      case 4:
        out = new double[2];
        out[0] = Double.parseDouble(jTextFieldP1.getText()); out[1] = Double.parseDouble(jTextFieldP2.getText());
        trMtrx = new double[2][2];
        trMtrx[0][1] = Double.parseDouble(jTextField1.getText()); trMtrx[1][0] = Double.parseDouble(jTextField2.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        rn = new RNG('C',out,trMtrx,seed);        
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        out = new double[2];
        out[0] = Double.parseDouble(jTextFieldP1.getText()); out[1] = Double.parseDouble(jTextFieldP2.getText());
        trMtrx = new double[2][2];
        // Each discrete-time row is made to sum to 1; for example, a state 1 -> 2 probability of
        // 0.1 gives trMtrx[0][0] = 0.9, so row 0 becomes {0.9, 0.1}.
        trMtrx[0][1] = Double.parseDouble(jTextField1.getText()); trMtrx[0][0] = 1-trMtrx[0][1]; 
        trMtrx[1][0] = Double.parseDouble(jTextField2.getText()); trMtrx[1][1] = 1-trMtrx[1][0]; 
        seed = Integer.parseInt(jTextFieldSeed.getText());
        // The inner switch only picks the code letter; all four discrete-time variants share the
        // parsing above.
        switch (selected) {
          case 5: rn = new RNG('S',out,trMtrx,seed); break;
          case 6: rn = new RNG('s',out,trMtrx,seed); break;
          case 7: rn = new RNG('Q',out,trMtrx,seed); break;
          case 8: rn = new RNG('q',out,trMtrx,seed); break;
          default: break;
        }
        break;         
      case 9:
        dPar1 = Double.parseDouble(jTextFieldP1.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        rn = new RNG('D',dPar1,seed);         
        break;
      case 10:
        out = new double[2];
        out[0] = Double.parseDouble(jTextFieldP1.getText()); out[1] = Double.parseDouble(jTextFieldP2.getText());
        pmf = new double[2];
        pmf[0] = Double.parseDouble(jTextField1.getText()); pmf[1] = Double.parseDouble(jTextField2.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        // The probabilities come before the means here, unlike the two-state constructor calls,
        // which take out first.
        rn = new RNG('H',pmf,out,seed);        
        break;
      case 11:
        dPar1 = Double.parseDouble(jTextFieldP1.getText()); 
        dPar2 = Double.parseDouble(jTextFieldP2.getText());
        seed = Integer.parseInt(jTextFieldSeed.getText());
        rn = new RNG('G',dPar1,dPar2,seed);         
        break;
      default: System.out.println("Unkown distribution..."); break;
    }
    // Reached only after every parse for the selected case succeeded; hide returns control to the
    // caller that is blocked on the modal dialog.
    ok=true;
    hide();
  }

  /**
   * Refreshes labels and fields each time the combo box fires an action, which discards any edits
   * typed for the previous selection.
   */
  void jComboBox1_actionPerformed(ActionEvent e) {
    int selected = jComboBox1.getSelectedIndex();
    getParameters(selected);
  }

  /**
   * Cancel only hides the dialog; ok and rn keep whatever values they already hold.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    hide();
  }

  /**
   * Maps a distribution code to its combo index. Upper- and lowercase letters share an index
   * except S/s and Q/q, which select the two variants of each discrete-time process. An unknown
   * code prints a message and falls back to 0, Exponential, whose helper then shows the default
   * 1.0 because distr is not 'X'.
   */
  int getSelection(char d) {
    switch (d) {
      case 'X': case 'x': return 0;
      case 'E': case 'e': return 1;
      case 'U': case 'u': return 2;
      case 'M': case 'm': return 3;
      case 'C': case 'c': return 4;
      case 'S': return 5;
      case 's': return 6;
      case 'Q': return 7;
      case 'q': return 8;
      case 'D': case 'd': return 9;
      case 'H': case 'h': return 10;
      case 'G': case 'g': return 11;
      default: System.out.println("Unkown distribution..."); return 0;
    }
  }
}

/*
 * Drives each dialog the way a user would: text is typed into the fields, the buttons are pressed
 * with doClick, and the getters are read. Button 1 confirms and button 2 cancels. After Cancel,
 * isOk is false and the values passed to the constructor remain. In one-stage mode the fields for
 * the W buffer are disabled, and their constructor values come back unchanged.
 */
package ixdalio;

import static org.junit.jupiter.api.Assertions.*;

import DES.RNG.RNG;

import org.junit.jupiter.api.Test;

/** The dialogs: their fields filled and their buttons pressed as a user does. */
class DialogsTest {

  @Test
  void costDialog() {
    // The arguments are the finished-goods, work-in-process and backlog costs, followed by the
    // stage count, as the getters read them back.
    CostDlg dlg = new CostDlg(1, 1, 0, 2);
    dlg.jTextField1.setText("2.5");
    dlg.jTextField2.setText("3");
    dlg.jTextField3.setText("4");
    dlg.jButton1.doClick();
    assertTrue(dlg.isOk());
    assertEquals(2.5, dlg.getFinishedGoodsCost());
    assertEquals(3, dlg.getWorkInProcessCost());
    assertEquals(4, dlg.getBacklogDemandCost());

    // one stage: the W field is off and its cost kept
    dlg = new CostDlg(1, 7, 0, 1);
    assertFalse(dlg.jTextField2.isEnabled());
    dlg.jButton1.doClick();
    assertEquals(7, dlg.getWorkInProcessCost());

    dlg = new CostDlg(1, 1, 0, 2);
    dlg.jTextField1.setText("9");
    // Cancel discards the typed 9, so the finished-goods cost stays at the constructor's 1.
    dlg.jButton2.doClick();
    assertFalse(dlg.isOk());
    assertEquals(1, dlg.getFinishedGoodsCost());
  }

  @Test
  void distributionDialog() {
    // Opening with type 'X', parameter 1.5 and seed stream 3 selects the matching combo entry and
    // fills parameter 1 and the seed field from it.
    RNGSettingsDlg dlg = new RNGSettingsDlg(new RNG('X', 1.5, 3));
    assertEquals("Exponential", dlg.jComboBox1.getSelectedItem());
    assertEquals("1.5", dlg.jTextFieldP1.getText());
    assertEquals("3", dlg.jTextFieldSeed.getText());
    assertTrue(dlg.getWidth() > 0);

    // another type refills the labels and fields
    dlg.jComboBox1.setSelectedIndex(10);
    assertEquals("Average lifetime 1:", dlg.jLabelP1.getText());
    assertEquals("Prob of exp. 2:", dlg.jLabel4.getText());
    assertEquals("0.5", dlg.jTextField2.getText());
    assertTrue(dlg.jTextField1.isEnabled());
    dlg.jComboBox1.setSelectedIndex(9);
    assertEquals("Interarrival time:", dlg.jLabelP1.getText());
    assertFalse(dlg.jTextFieldP2.isEnabled());

    // Set builds the chosen distribution
    dlg.jComboBox1.setSelectedIndex(8);
    dlg.jTextFieldP1.setText("2");
    dlg.jTextFieldP2.setText("6");
    dlg.jTextField1.setText("0.25");
    dlg.jTextField2.setText("0.5");
    // For the two-state DT-MMCP-E at index 8, P1 and P2 become the state outputs {2, 6}. Field 1
    // is the chance of leaving state 0, so row 0 is {1 - 0.25, 0.25}, and field 2 gives row 1 as
    // {0.5, 0.5}. The result carries type letter 'q'.
    dlg.jButton1.doClick();
    assertTrue(dlg.isOk());
    RNG r = dlg.getDistribution();
    assertEquals('q', r.getName());
    assertArrayEquals(new double[] {2, 6}, r.getOutputArray());
    assertArrayEquals(new double[] {0.75, 0.25}, r.getTransitionMatrix()[0]);
    assertArrayEquals(new double[] {0.5, 0.5}, r.getTransitionMatrix()[1]);

    // the dialog shows a distribution it was given back
    dlg = new RNGSettingsDlg(r);
    // A distribution passed back in selects its own entry and shows its stored transition
    // probability in field 1.
    assertEquals("2 State DT-MMCP-E", dlg.jComboBox1.getSelectedItem());
    assertEquals("0.25", dlg.jTextField1.getText());

    dlg.jComboBox1.setSelectedIndex(1);
    // Cancel after changing the selection makes getDistribution return null.
    dlg.jButton2.doClick();
    assertFalse(dlg.isOk());
    assertNull(dlg.getDistribution());

    // a field that is no number stops Set, and Cancel then keeps the old distribution
    dlg = new RNGSettingsDlg(r);
    dlg.jTextFieldP1.setText("abc");
    // Parsing happens inside the Set handler, so the NumberFormatException comes out of doClick
    // and the dialog is not confirmed.
    assertThrows(NumberFormatException.class, dlg.jButton1::doClick);
    dlg.jButton2.doClick();
    assertFalse(dlg.isOk());
  }

  @Test
  void simulatorTestDialog() {
    // The arguments are the finished-goods and WIP capacities, the simulation time, the output
    // file name and the stage count.
    SimTestDlg dlg = new SimTestDlg(17, 13, 200000, "out.txt", 2);
    dlg.jTextField1.setText("5");
    dlg.jTextField2.setText("6");
    dlg.jTextField3.setText("1000");
    dlg.jTextField4.setText("a.txt");
    dlg.jButton1.doClick();
    assertTrue(dlg.isOk());
    assertEquals(5, dlg.getFGICapacity());
    assertEquals(6, dlg.getWIPCapacity());
    assertEquals(1000, dlg.getSimTime());
    assertEquals("a.txt", dlg.getOutFilename());

    dlg = new SimTestDlg(17, 13, 200000, "out.txt", 1);
    // With one stage the WIP field starts blank. Confirming still returns the constructor's 13
    // without parsing that blank text, which would throw.
    assertEquals("", dlg.jTextField2.getText());
    dlg.jButton1.doClick();
    assertEquals(13, dlg.getWIPCapacity());

    dlg = new SimTestDlg(17, 13, 200000, "out.txt", 2);
    dlg.jButton2.doClick();
    assertFalse(dlg.isOk());

    // a field that is no number stops Run Test, and Cancel then runs nothing
    dlg = new SimTestDlg(17, 13, 200000, "out.txt", 2);
    dlg.jTextField1.setText("x");
    assertThrows(NumberFormatException.class, dlg.jButton1::doClick);
    dlg.jButton2.doClick();
    assertFalse(dlg.isOk());
  }

  @Test
  void plotDialog() {
    // The arguments are the maximum F capacity, maximum W capacity, F point count, W point count,
    // number of simulations, simulation time, file name and stage count. Fields 1 to 7 instead run
    // F max, F points, W max, W points, simulations, time and file.
    PlotDlg dlg = new PlotDlg(20, 20, 10, 10, 5, 200000, "plot.csv", 2);
    dlg.jTextField1.setText("8");
    dlg.jTextField2.setText("4");
    dlg.jTextField3.setText("6");
    dlg.jTextField4.setText("3");
    dlg.jTextField5.setText("2");
    dlg.jTextField6.setText("500");
    dlg.jTextField7.setText("p.csv");
    dlg.jCheckBox1.setSelected(true);
    dlg.jButton1.doClick();
    assertTrue(dlg.isOk());
    assertEquals(8, dlg.getMaxFGICapacity());
    assertEquals(4, dlg.getFNumPts());
    assertEquals(6, dlg.getMaxWIPCapacity());
    assertEquals(3, dlg.getWNumPts());
    assertEquals(2, dlg.getNumSimulations());
    assertEquals(500, dlg.getSimulationTime());
    assertEquals("p.csv", dlg.getPlotFilename());
    assertTrue(dlg.plotStockoutProb());

    // one stage: the W range is off and kept
    dlg = new PlotDlg(20, 20, 10, 10, 5, 200000, "plot.csv", 1);
    assertFalse(dlg.jTextField3.isEnabled());
    dlg.jButton1.doClick();
    assertEquals(20, dlg.getMaxWIPCapacity());
    assertEquals(10, dlg.getWNumPts());
  }

  @Test
  void optimizationDialog() {
    // no constraint: the algorithm fields are blank and not read
    OptimizationDlg dlg = new OptimizationDlg(0, 30, 25, 1, 10, 200000, "opt.csv", 0, 0, 0, 0, 100, 0.05, 1, 2);
    assertEquals("No Constraint", dlg.jLabel11.getText());
    assertFalse(dlg.jTextField9.isEnabled());
    dlg.jTextField1.setText("12");
    dlg.jTextField2.setText("9");
    dlg.jTextField3.setText("0.5");
    dlg.jTextField13.setText("4");
    dlg.jTextField4.setText("3000");
    dlg.jTextField5.setText("o.csv");
    dlg.jTextField7.setText("20");
    dlg.jTextField8.setText("0.1");
    dlg.jTextField12.setText("2");
    dlg.jButton1.doClick();
    assertTrue(dlg.isOk());
    assertEquals(12, dlg.getInitialFCapacity());
    assertEquals(9, dlg.getInitialWCapacity());
    assertEquals(0.5, dlg.getStepSize());
    assertEquals(4, dlg.getMaxChange());
    assertEquals(3000, dlg.getSimTime());
    assertEquals("o.csv", dlg.getOptFilename());
    assertEquals(20, dlg.getMaxIterations());
    assertEquals(0.1, dlg.getMinDerivative());
    assertEquals(2, dlg.getNumRuns());
    assertEquals(0, dlg.getConstraint());

    // penalty: constraint, penalty and its increase
    dlg = new OptimizationDlg(1, 30, 25, 1, 10, 200000, "opt.csv", 0.1, 200, 20, 0, 100, 0.05, 1, 1);
    // Penalty mode uses two algorithm parameters, so field 11 is off. With one stage the W field
    // is off as well, and 25 comes back.
    assertEquals("Penalty: ", dlg.jLabel3.getText());
    assertFalse(dlg.jTextField11.isEnabled());
    assertFalse(dlg.jTextField2.isEnabled());
    dlg.jTextField9.setText("0.2");
    dlg.jTextField6.setText("300");
    dlg.jTextField10.setText("30");
    dlg.jButton1.doClick();
    assertEquals(0.2, dlg.getConstraint());
    assertEquals(300, dlg.getAlgoParameter1());
    assertEquals(30, dlg.getAlgoParameter2());
    assertEquals(25, dlg.getInitialWCapacity());

    // multiplier: a third parameter, the penalty increase
    dlg = new OptimizationDlg(3, 30, 25, 1, 10, 200000, "opt.csv", 0.1, 150, 200, 20, 100, 0.05, 1, 2);
    // The label over the first algorithm parameter follows the method, so here it asks for the
    // starting multiplier.
    assertEquals("Initial multiplier: ", dlg.jLabel3.getText());
    dlg.jTextField11.setText("25");
    dlg.jButton1.doClick();
    assertEquals(150, dlg.getAlgoParameter1());
    assertEquals(200, dlg.getAlgoParameter2());
    assertEquals(25, dlg.getAlgoParameter3());

    dlg = new OptimizationDlg(3, 30, 25, 1, 10, 200000, "opt.csv", 0.1, 150, 200, 20, 100, 0.05, 1, 2);
    dlg.jButton2.doClick();
    assertFalse(dlg.isOk());
  }

  @Test
  void aboutBox() {
    // A null owner is accepted. The box is shown so that its label can be checked as showing, and
    // its button disposes it.
    MTSFrame_AboutBox dlg = new MTSFrame_AboutBox(null);
    dlg.setVisible(true);
    assertEquals("About", dlg.getTitle());
    assertEquals("MTS Manufacturing System", dlg.jLabel1.getText());
    assertTrue(dlg.jLabel2.isShowing());
    dlg.jButton1.doClick();
    assertFalse(dlg.isDisplayable());
  }

  @Test
  void tableDialog() {
    Table dlg = new Table();
    // setNumColumns runs before the table is shown. The first table then has one column per state,
    // with column 2 headed State 2, and cell (0, 1) holds 1/3 as Double.toString writes it. The
    // second table stays empty and sits below the first.
    dlg.setNumColumns(3);
    dlg.setVisible(true);
    assertEquals(3, dlg.jdbTable1.getColumnCount());
    assertEquals("State 2", dlg.jdbTable1.getColumnName(2));
    assertEquals(Double.toString(1.0 / 3), dlg.jdbTable1.getValueAt(0, 1));
    assertEquals(0, dlg.jdbTable2.getColumnCount());
    assertTrue(dlg.tableScrollPane2.isShowing());
    assertTrue(dlg.tableScrollPane1.getY() < dlg.tableScrollPane2.getY());
    dlg.dispose();
  }
}

/*
 * Desktop front end for a stochastic manufacturing simulator: each Run menu action opens a modal
 * dialog, copies the accepted values back into this frame's fields, then builds a SimulatorThread
 * or a DTSimulatorThread and starts it, with output shown in the shared text area. The des flag
 * picks the thread class and numStages is passed to every dialog and thread. Fields keep the last
 * accepted values, so each dialog opens with what was entered before. Small adapter classes
 * forward each menu event to one handler method of the frame.
 */
package ixdalio;

import DES.RNG.RNG;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//Simulator for the stochastic manufacturing system
public class MTSFrame extends JFrame {

  //Default parameters used in simulations

	//Defult inventory cost (per unit time) parameters
	double costF = 1.0, costW = 1.0, costD = 0.0;
	//Default inventory capacities for Simulation Test
	int capF = 17, capW = 13;
	//Default initial inventory capacities for Optimization (different)
	int capF0 = 30, capW0 = 25;
	
	//Default simulation time
	double simTime = 200000; 

	//Default surface plot parameters
	//Maximum capacities of FGI and WIP
	int maxCapF = 20, maxCapW = 20;
	//Number of points at which simulation will be ran over each capacity
	//This means that nPtsF * nPtsW total simulations are run
	//to obtain the surface plot
	int nPtsF = 10, nPtsW = 10;
	//How many replications are performed at each data point
	int numSimulations = 5;
  

  /**
   * Output names persist between runs; Simulator Test and Derivative Test both read and write
   * outFile, so a name entered in one dialog appears in the other.
   */
  String outFile = "out.txt"; //default filename for simulation test output
  String plotFile = "plot.csv"; //default filename for plots	
  String optFile = "opt.csv"; 	//default filename for optimization search output
	
	//Search step size
	double step = 1;
	
	//Maximum change allowed in parameter values
	double maxChange = 10;
	
	/**
	 * Start values for the Penalty Method dialog; the Multiplier Method dialog reads and updates
	 * the same constraint, penalty and penaltyIncrease fields.
	 */
	double constraint = 0.1;
  double penalty = 200;
  double penaltyIncrease = 20;
  //initial lagrange multiplier
  double lambda = 150;
	double K = 15;
	
	
	//Default machining/demand distributions
	//will be replaced by two-stage ones
  RNG distrM1 = new RNG('X', 1, 0);
	/**
	 * These three are replaced inside the constructor, since jbInit ends with
	 * setDefaultDistributions2 while numStages is 2, so no menu action sees these values unless
	 * jbInit throws before that call.
	 */
	RNG distrM2 = new RNG('X', 0.9, 0);
	
	RNG distrDemand = new RNG('X', 1.2, 0);

	/**
	 * Passed to each of the three optimization dialogs and overwritten with the values accepted
	 * there.
	 */
	int maxIterations = 100;
	double minDerivative = 0.05;

	/**
	 * false runs DTSimulatorThread and true runs SimulatorThread; false agrees with the Discrete
	 * Time item being checked in jbInit.
	 */
	boolean des = false;
	
	/**
	 * Each new run replaces the reference, so Stop Simulation reaches only the most recent thread
	 * of each kind.
	 */
	SimulatorThread sim = null;
  DTSimulatorThread dtSim = null;

	//Number of times the optimization run is repeated
	int numOptRuns = 1;
	
	//Number of stages
	int numStages = 2;
	
  //------------------------------------------------------------------------
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();

  /**
   * Labelled Run in jbInit; it also holds the Optimization submenu jMenu3 and the Stop Simulation
   * item.
   */
  JMenu jMenu1 = new JMenu();
  JMenuItem jMenuSimTest = new JMenuItem();
  JMenuItem jMenuPlot = new JMenuItem();
  JMenuItem jMenuDerTest = new JMenuItem();

  JMenu jMenu2 = new JMenu();
  JMenuItem jMenuM1Distr = new JMenuItem();
  JMenuItem jMenuM2Distr = new JMenuItem();
  JMenuItem jMenuDemandDistr = new JMenuItem();

  JMenu jMenu3 = new JMenu();
  JMenuItem jMenuNoConstr = new JMenuItem();
  JMenuItem jMenuPenalty = new JMenuItem();

  JMenu jMenu4 = new JMenu();
  JMenuItem jMenuCost = new JMenuItem();


  //Construct the frame
  public MTSFrame() {
    // Enables window events so processWindowEvent receives the closing event without a registered
    // listener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // An exception here is only printed, so the frame is still created, possibly with a partly
      // built menu.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
    // Sets labels, wires each item to its adapter, then assembles the menu bar; the last step
    // installs default distributions for the current numStages.
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(550, 450));
    this.setTitle("MTS Manufacturing System");
    statusBar.setText(" ");
    jMenuFile.setText("File");
    jMenuFileExit.setText("Exit");
    jMenuFileExit.addActionListener(new MTSFrame_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("Help");
    jMenuHelpAbout.setText("About");
    jMenuHelpAbout.addActionListener(new MTSFrame_jMenuHelpAbout_ActionAdapter(this));
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setLineWrap(true);
    jTextArea1.setEditable(false);
    jMenu1.setText("Run");
    jMenuSimTest.setText("Simulator Test");
    jMenuSimTest.addActionListener(new MTSFrame_jMenuSimTest_actionAdapter(this));
    jMenuPlot.setText("Plot cost surface");
    jMenuPlot.addActionListener(new MTSFrame_jMenuPlot_actionAdapter(this));
    jMenuDerTest.setText("Derivative Test");
    jMenuDerTest.addActionListener(new MTSFrame_jMenuDerTest_actionAdapter(this));
    jMenu2.setText("Distributions");
    jMenuM1Distr.setText("Machine M1");
    jMenuM1Distr.addActionListener(new MTSFrame_jMenuM1Distr_actionAdapter(this));
    jMenuM2Distr.setText("Machine M2");
    jMenuM2Distr.addActionListener(new MTSFrame_jMenuM2Distr_actionAdapter(this));
    jMenuDemandDistr.setText("Demand");
    jMenuDemandDistr.addActionListener(new MTSFrame_jMenuDemandDistr_actionAdapter(this));
    jMenu3.setText("Optimization");
    jMenuNoConstr.setText("No Constraints");
    jMenuNoConstr.addActionListener(new MTSFrame_jMenuNoConstr_actionAdapter(this));
    jMenuPenalty.setText("Penalty Method");
    jMenuPenalty.addActionListener(new MTSFrame_jMenuPenalty_actionAdapter(this));
    jMenu4.setText("Cost");
    jMenuCost.setText("Inventory Cost Parameters");
    jMenuCost.addActionListener(new MTSFrame_jMenuCost_actionAdapter(this));
    // jMenuItem4 and the other items declared near the end of the class are already built, because
    // all field initializers run before this constructor body.
    jMenuItem4.setText("Clear Screen");
    jMenuItem4.addActionListener(new MTSFrame_jMenuItem4_actionAdapter(this));
    jMenuFile.add(jMenuItem4);
    jMenuFile.addSeparator();
    jMenuItem1.setText("Default");
    jMenuItem1.addActionListener(new MTSFrame_jMenuItem1_actionAdapter(this));
    jMenuItem3.setText("Stop Simulation");
    jMenuItem3.addActionListener(new MTSFrame_jMenuItem3_actionAdapter(this));
    jMenu5.setText("Model");
    jCheckBoxMenuItem1.setText("Discrete Event");
    jCheckBoxMenuItem1.addActionListener(new MTSFrame_jCheckBoxMenuItem1_actionAdapter(this));
    jCheckBoxMenuItem2.setText("Discrete Time");
    jCheckBoxMenuItem2.addActionListener(new MTSFrame_jCheckBoxMenuItem2_actionAdapter(this));
    // Initial check states must agree with des, which starts false, or the menu would show the
    // wrong model.
    jCheckBoxMenuItem1.setSelected(false);
    jCheckBoxMenuItem2.setSelected(true);
    jMenuItem2.setText("Multiplier Method (Lagr. + Penalty)");
    jMenuItem2.addActionListener(new MTSFrame_jMenuItem2_actionAdapter(this));
    jCheckBoxMenuItem3.setText("Single Stage");
    jCheckBoxMenuItem3.addActionListener(new MTSFrame_jCheckBoxMenuItem3_actionAdapter(this));
    jCheckBoxMenuItem4.setText("Two-Stage");
    jCheckBoxMenuItem4.addActionListener(new MTSFrame_jCheckBoxMenuItem4_actionAdapter(this));
    // Two-Stage is checked to agree with numStages starting at 2.
    jCheckBoxMenuItem3.setSelected(false);
    jCheckBoxMenuItem4.setSelected(true);
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    // The menu bar reads File, Distributions, Cost, Model, Run, Help from left to right in the
    // order of these add calls.
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenu2);
    jMenuBar1.add(jMenu4);
    jMenuBar1.add(jMenu5);
    jMenuBar1.add(jMenu1);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    contentPane.add(jScrollPane1, BorderLayout.CENTER);
    // The read-only, word-wrapped text area sits in the scroll pane's viewport so long simulation
    // output can be scrolled.
    jScrollPane1.getViewport().add(jTextArea1, null);
    jMenu1.add(jMenuSimTest);
    jMenu1.add(jMenuDerTest);
    jMenu1.addSeparator();
    jMenu1.add(jMenuPlot);
    jMenu1.addSeparator();
    jMenu1.add(jMenu3);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem3);
    jMenu2.add(jMenuItem1);
    jMenu2.addSeparator();
    jMenu2.add(jMenuM1Distr);
    jMenu2.add(jMenuM2Distr);
    jMenu2.addSeparator();
    jMenu2.add(jMenuDemandDistr);
    jMenu3.add(jMenuNoConstr);
    jMenu3.add(jMenuPenalty);
    jMenu3.add(jMenuItem2);
    jMenu4.add(jMenuCost);
    jMenu5.add(jCheckBoxMenuItem1);
    jMenu5.add(jCheckBoxMenuItem2);
    jMenu5.addSeparator();
    jMenu5.add(jCheckBoxMenuItem3);
    jMenu5.add(jCheckBoxMenuItem4);
    
    //Set default distributions by default
    setDefaultDistributions2();
  }
  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // Called both from the menu and from processWindowEvent with a null event; the event is not
    // read.
    System.exit(0);
  }
  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    MTSFrame_AboutBox dlg = new MTSFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Same centring arithmetic as setDlgPosition, applied to the About box.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The superclass handles the event first, then a closing event ends the whole program rather
    // than just hiding the frame.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }
 
  void jMenuSimTest_actionPerformed(ActionEvent e) {
    // The dialog opens with the current fields, including numStages; since it is modal, show()
    // returns only after the user closes it.
    SimTestDlg dlg = new SimTestDlg(capF, capW, simTime, outFile, numStages);
    setDlgPosition(dlg);
    dlg.setModal(true);
    dlg.show();
    
    // Fields change only when the dialog reports OK; on cancel every value stays as before.
    if (dlg.isOk()) {
    	capF = dlg.getFGICapacity();
    	capW = dlg.getWIPCapacity();
    	simTime = dlg.getSimTime();
    	outFile = dlg.getOutFilename();
    	dlg.dispose();
      
      if (des) {
      	// The two thread constructors take the same values in different orders: SimulatorThread
      	// starts with capacities, DTSimulatorThread with costs.
      	sim = new SimulatorThread(capF, capW, costF, costW, costD, distrM1, distrM2, distrDemand, outFile, jTextArea1, numStages);
      	// Each handler follows the same sequence: construct the thread, choose its job with a run
      	// call, then call start().
      	sim.runSimulation(simTime);
      	sim.start();
      }
      else {
        dtSim = new DTSimulatorThread(costF, costW, costD, distrM1, distrM2, distrDemand, capF, capW, outFile, jTextArea1, numStages);
        dtSim.runSimulation(simTime);
        dtSim.start();
      }
		}
  }
    
  /**
   * Uses the same dialog and updates the same fields as Simulator Test; only the job chosen on the
   * thread differs.
   */
  void jMenuDerTest_actionPerformed(ActionEvent e) {
    //All test parameteres will be given from user rather than defaults
    //Use SimTestDlg
    SimTestDlg dlg = new SimTestDlg(capF, capW, simTime, outFile, numStages);
    setDlgPosition(dlg);
    dlg.setModal(true);
    dlg.show();
    
    if (dlg.isOk()) {
    	capF = dlg.getFGICapacity();
    	capW = dlg.getWIPCapacity();
    	simTime = dlg.getSimTime();
    	outFile = dlg.getOutFilename();
    	dlg.dispose();
      
      if (des) {
      	sim = new SimulatorThread(capF, capW, costF, costW, costD, distrM1, distrM2, distrDemand, outFile, jTextArea1, numStages);
      	sim.runDerivativeTest(simTime);
      	sim.start();
      }
      else {
        dtSim = new DTSimulatorThread(costF, costW, costD, distrM1, distrM2, distrDemand, capF, capW, outFile, jTextArea1, numStages);
        dtSim.runDerivativeTest(simTime);
        dtSim.start();
      }
		}
  }
  
  void jMenuCost_actionPerformed(ActionEvent e) {
  	// Costs affect only threads created after this; a running thread keeps the values it was built
  	// with.
  	CostDlg dlg = new CostDlg(costF, costW, costD, numStages);
  	setDlgPosition(dlg);
  	dlg.setModal(true);
  	dlg.show();
  	
  	if (dlg.isOk()) {
  		costF = dlg.getFinishedGoodsCost();
  		costW = dlg.getWorkInProcessCost();
      costD = dlg.getBacklogDemandCost();
  	}
  }
  
  void jMenuPlot_actionPerformed(ActionEvent e) {
  	// Reset for every invocation and set only from an accepted dialog.
  	boolean stockout = false;
    // Plot settings come from their own fields, while simTime is shared with the other dialogs, so
    // accepting here changes the default time shown in them.
    PlotDlg dlg = new PlotDlg(maxCapF, maxCapW, nPtsF, nPtsW, 
	                            numSimulations, simTime, plotFile, numStages);
  	setDlgPosition(dlg);
  	dlg.setModal(true);
  	dlg.show();
  	if (dlg.isOk()) {
  		maxCapF = dlg.getMaxFGICapacity();
  		maxCapW = dlg.getMaxWIPCapacity();
  		nPtsF = dlg.getFNumPts();
      nPtsW = dlg.getWNumPts();
      plotFile = dlg.getPlotFilename();
      simTime = dlg.getSimulationTime();
      numSimulations = dlg.getNumSimulations();
      stockout = dlg.plotStockoutProb();
  		dlg.dispose();
  		
      //Activate SimulatorThread to run
 			if (des) {
      	// The thread still receives capF and capW from the last Simulator Test, while the grid
      	// bounds go to runPlot.
      	sim = new SimulatorThread(capF, capW, costF, costW, costD, distrM1, distrM2, distrDemand, plotFile, jTextArea1, numStages);
      	sim.runPlot(maxCapF, maxCapW, nPtsF, nPtsW, simTime, numSimulations, stockout);
        sim.start();
      }
      else {
        dtSim = new DTSimulatorThread(costF, costW, costD, distrM1, distrM2, distrDemand, capF, capW, plotFile, jTextArea1, numStages);
        dtSim.runPlot(maxCapF, maxCapW, nPtsF, nPtsW, simTime, numSimulations, stockout);
        dtSim.start();
      }
   }
  }

	void jMenuNoConstr_actionPerformed(ActionEvent e) {
		// The leading int differs per optimization handler (0 here, 1 for Penalty, 3 for
		// Multiplier), and the four algorithm slots are all zero because no constraint values are
		// used.
		OptimizationDlg dlg = new OptimizationDlg(
		  0, capF0, capW0, step, maxChange, simTime, optFile,
		  0, 0, 0, 0, maxIterations, minDerivative, numOptRuns, numStages);
		setDlgPosition(dlg);
		dlg.setModal(true);
		dlg.show();
		if (dlg.isOk()) {
			capF0 = dlg.getInitialFCapacity();
			capW0 = dlg.getInitialWCapacity();
			step = dlg.getStepSize();
			maxChange = dlg.getMaxChange();
  	  simTime = dlg.getSimTime();
  	  optFile = dlg.getOptFilename();
	    maxIterations = dlg.getMaxIterations();
	    minDerivative = dlg.getMinDerivative();
      numOptRuns = dlg.getNumRuns();
      dlg.dispose();
			
      //Activate SimulatorThread to run
   	  if (des) {
      	// The thread is built with capF and capW, but the optimization start point passed to
      	// runOptimization is capF0 and capW0, which are kept apart from the test capacities.
      	sim = new SimulatorThread(capF, capW, costF, costW, costD, distrM1, distrM2, distrDemand, optFile, jTextArea1, numStages);
      	sim.runOptimization(capF0, capW0, simTime, step, maxChange, maxIterations, minDerivative, numOptRuns);
        sim.start();
      }
      else {
        dtSim = new DTSimulatorThread(costF, costW, costD, distrM1, distrM2, distrDemand, capF, capW, optFile, jTextArea1, numStages);
        dtSim.runOptimization(capF0, capW0, simTime, step, maxChange, maxIterations, minDerivative, numOptRuns);
        dtSim.start();
      }
    }
	}

	void jMenuPenalty_actionPerformed(ActionEvent e) {
		// Algorithm slots carry constraint, penalty, penaltyIncrease and an unused zero.
		OptimizationDlg dlg = new OptimizationDlg(
		  1, capF0, capW0, step, maxChange, simTime, optFile,
		  constraint, penalty, penaltyIncrease, 0, maxIterations, minDerivative, numOptRuns, numStages);
		setDlgPosition(dlg);
		dlg.setModal(true);
		dlg.show();
		
		if (dlg.isOk()) {
			capF0 = dlg.getInitialFCapacity();
			capW0 = dlg.getInitialWCapacity();
			step = dlg.getStepSize();
			maxChange = dlg.getMaxChange();
  	  simTime = dlg.getSimTime();
  	  optFile = dlg.getOptFilename();
  	  // Meaning of each getAlgoParameter follows the order passed in: for this handler slot 1 is
  	  // penalty and slot 2 is penaltyIncrease.
  	  penalty = dlg.getAlgoParameter1();
      penaltyIncrease = dlg.getAlgoParameter2();
      constraint = dlg.getConstraint();
	    maxIterations = dlg.getMaxIterations();
	    minDerivative = dlg.getMinDerivative();
      numOptRuns = dlg.getNumRuns();      
  	  dlg.dispose();
  	  
			//Activate SimulatorThread to run
			this.repaint(2);
			if (des) {
      	sim = new SimulatorThread(capF, capW, costF, costW, costD, distrM1, distrM2, distrDemand, optFile, jTextArea1, numStages);
      	sim.runOptimization(capF0, capW0, constraint, step, maxChange, simTime, penalty, penaltyIncrease, maxIterations, minDerivative, numOptRuns);
        sim.start();
      }
      else {
        dtSim = new DTSimulatorThread(costF, costW, costD, distrM1, distrM2, distrDemand, capF, capW, optFile, jTextArea1, numStages);
        dtSim.runOptimization(capF0, capW0, constraint, step, maxChange, simTime, penalty, penaltyIncrease, maxIterations, minDerivative, numOptRuns);
        dtSim.start();
      }
		}
	}
	
	void jMenuMultiplier_actionPerformed(ActionEvent e) {	
		// Here the slots carry constraint, lambda, penalty and penaltyIncrease, so the values read
		// back map slot 1 to lambda, slot 2 to penalty and slot 3 to penaltyIncrease.
		OptimizationDlg dlg = new OptimizationDlg(3, 
		                    capF0, capW0, step, maxChange, simTime, optFile,
		                    constraint, lambda, penalty, penaltyIncrease, maxIterations, minDerivative, numOptRuns, numStages);
		setDlgPosition(dlg);
		dlg.setModal(true);
		dlg.show();
		
		if (dlg.isOk()) {
			capF0 = dlg.getInitialFCapacity();
			capW0 = dlg.getInitialWCapacity();
			step = dlg.getStepSize();
			maxChange = dlg.getMaxChange();
  	  simTime = dlg.getSimTime();
  	  optFile = dlg.getOptFilename();
  	  constraint = dlg.getConstraint();
  	  lambda = dlg.getAlgoParameter1();
  	  penalty = dlg.getAlgoParameter2();
      penaltyIncrease = dlg.getAlgoParameter3();
	    maxIterations = dlg.getMaxIterations();
	    minDerivative = dlg.getMinDerivative();
      numOptRuns = dlg.getNumRuns();
  	  dlg.dispose();

			//Activate SimulatorThread to run
			this.repaint(2);
			if (des) {
      	sim = new SimulatorThread(capF, capW, costF, costW, costD, distrM1, distrM2, distrDemand, optFile, jTextArea1, numStages);
      	// Uses the runOptimization overload that takes lambda as well as the penalty values.
      	sim.runOptimization(capF0, capW0, constraint, step, maxChange, simTime, lambda, penalty, penaltyIncrease, maxIterations, minDerivative, numOptRuns);
        sim.start();
      }
      else {
        dtSim = new DTSimulatorThread(costF, costW, costD, distrM1, distrM2, distrDemand, capF, capW, optFile, jTextArea1, numStages);
        dtSim.runOptimization(capF0, capW0, constraint, step, maxChange, simTime, lambda, penalty, penaltyIncrease, maxIterations, minDerivative, numOptRuns);
        dtSim.start();
      }
		}
	}
	
	void jMenuM1Distr_actionPerformed(ActionEvent e) {
		// The dialog starts from the current M1 distribution; on cancel distrM1 keeps its old
		// object.
		RNGSettingsDlg dlg = new RNGSettingsDlg(distrM1);
		setDlgPosition(dlg);
		dlg.setModal(true);
		dlg.show();
		if (dlg.isOk())
	  	distrM1 = dlg.getDistribution();
	  // Unlike the run handlers, this dialog is disposed whether or not OK was pressed.
	  dlg.dispose();
	}
	
	void jMenuM2Distr_actionPerformed(ActionEvent e) {
		RNGSettingsDlg dlg = new RNGSettingsDlg(distrM2);
		setDlgPosition(dlg);
		dlg.setModal(true);
		dlg.show();
		if (dlg.isOk())
	  	distrM2 = dlg.getDistribution();
	  dlg.dispose();
	}

	void jMenuDemandDistr_actionPerformed(ActionEvent e) {
		RNGSettingsDlg dlg = new RNGSettingsDlg(distrDemand);
		setDlgPosition(dlg);
		dlg.setModal(true);
		dlg.show();
		if (dlg.isOk())
	  	distrDemand = dlg.getDistribution();
	  dlg.dispose();
	}
  /**
   * Declared after use, which works because field initializers run before the constructor calls
   * jbInit.
   */
  JMenuItem jMenuItem1 = new JMenuItem();

  JMenu jMenu5 = new JMenu();
  JCheckBoxMenuItem jCheckBoxMenuItem1 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem2 = new JCheckBoxMenuItem();
  JMenuItem jMenuItem2 = new JMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem3 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem4 = new JCheckBoxMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  JMenuItem jMenuItem4 = new JMenuItem();



	/**
	 * Centres the dialog over the frame: with the frame 550x450 at (100, 50) and a 300x200 dialog,
	 * x = (550-300)/2+100 = 225 and y = (450-200)/2+50 = 175.
	 */
	void setDlgPosition(JDialog dlg) {
		Dimension dlgSize = dlg.getPreferredSize();
	  Dimension frmSize = getSize();
	  Point loc = getLocation();
	  dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	 }
	 	
	/**
	 * Replaces distrM1 and distrDemand with two-state generators and leaves distrM2 as it was;
	 * each matrix row sums to 1.
	 */
	void setDefaultDistributions1() {		
		double[][] trMtx1 = {{0.15, 0.85},
		                    {0.3, 0.7}};
	  double[][] trMtxDmd = {{0.2, 0.8},
		                       {0.4, 0.6}};
		double [] rM1 = {0.0, 14.0}, rDmd = {5.0, 10.0}; 
		distrM1 = new RNG('q', rM1, trMtx1, 0);
    distrDemand = new RNG('q', rDmd, trMtxDmd, 0);
    jTextArea1.append("\nSingle-stage default distributions are set\n");
	}
	
	/**
	 * Picks the preset from numStages; any value other than 1 or 2 changes nothing and prints
	 * nothing.
	 */
	void setDefaultDistributions2() {
	  if (numStages == 2) {
	    double[][] trMtx1 = {{0.2, 0.8}, {0.1, 0.9}};
		  double[][] trMtx2 = {{0.3, 0.7}, {0.2, 0.8}};
		  // The demand matrix is 3x3, matching the three entries of rDmd, while the machine
		  // matrices are 2x2 with two values each; every row sums to 1.
		  double[][] trMtxDmd = {{0.4, 0.6, 0.0}, {0.0, 0.2, 0.8}, {0.4, 0.0, 0.6}};
		  double [] rM1 = {0.0, 4.5}, rM2 = {0.0, 4.0}, rDmd = {2.0, 8.0, 0.5};
		  distrM1 = new RNG('q', rM1, trMtx1, 0);
      distrM2 = new RNG('q', rM2, trMtx2, 0);
      distrDemand = new RNG('q', rDmd, trMtxDmd, 0);
      jTextArea1.append("\nTwo-stage default distributions are set\n");
	  }
	  if (numStages == 1) {
	    setDefaultDistributions1();
	  }
	}
	
  /**
   * Reapplies presets for the current numStages, so after switching stages the user needs this
   * item to get matching distributions.
   */
  void jMenuItem1_actionPerformed(ActionEvent e) {
    setDefaultDistributions2();
  }
  
  void jMenuItem3_actionPerformed(ActionEvent e) {
    // Both references are checked separately, so one click stops the latest thread of each kind
    // and clears them so a second click prints nothing.
    if (sim != null) {
      sim.stopRunning();
      jTextArea1.append("\n\nSimulation interrupted.\n");
      System.out.println("\n\nSimulation interrupted.");
   	  sim =  null;
    }
    if (dtSim != null) {
      dtSim.stopRunning();
      jTextArea1.append("\n\nSimulation interrupted\n");
      System.out.println("\n\nSimulation interrupted");
      dtSim = null;
    }
  }

  /**
   * Unchecks the other model item and sets des to true whatever this item's own checked state is
   * after the click.
   */
  void jCheckBoxMenuItem1_actionPerformed(ActionEvent e) {
    jCheckBoxMenuItem2.setSelected(false);
    des = true;
    jTextArea1.append("\nDiscrete-Event model selected\n");
  }

  void jCheckBoxMenuItem2_actionPerformed(ActionEvent e) {
    jCheckBoxMenuItem1.setSelected(false);
    des = false;
    jTextArea1.append("\nDiscrete-Time model selected\n");
  }

  /**
   * Only numStages changes here; distributions stay as they were until Default is chosen.
   */
  void jCheckBoxMenuItem3_actionPerformed(ActionEvent e) {
    jCheckBoxMenuItem4.setSelected(false);
    numStages = 1;
    jTextArea1.append("\nSingle-stage model selected\n");
  }

  void jCheckBoxMenuItem4_actionPerformed(ActionEvent e) {
    jCheckBoxMenuItem3.setSelected(false);
    numStages = 2;
    jTextArea1.append("\nTwo-stage model selected\n");
  }

  /**
   * Clears all accumulated output; running threads keep appending afterwards.
   */
  void jMenuItem4_actionPerformed(ActionEvent e) {
    jTextArea1.setText("");
  }

  
}

/**
 * Each adapter holds the frame and forwards the event to one handler, so the handlers can stay
 * package-private methods of the frame.
 */
class MTSFrame_jMenuFileExit_ActionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuFileExit_ActionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileExit_actionPerformed(e);
  }
}

class MTSFrame_jMenuHelpAbout_ActionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuHelpAbout_ActionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
  }
}

class MTSFrame_jMenuSimTest_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuSimTest_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuSimTest_actionPerformed(e);
  }
}

class MTSFrame_jMenuDerTest_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuDerTest_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuDerTest_actionPerformed(e);
  }
}


class MTSFrame_jMenuCost_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuCost_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuCost_actionPerformed(e);
  }
}

class MTSFrame_jMenuPlot_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuPlot_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPlot_actionPerformed(e);
  }
}

class MTSFrame_jMenuM1Distr_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuM1Distr_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuM1Distr_actionPerformed(e);
  }
}

class MTSFrame_jMenuM2Distr_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuM2Distr_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuM2Distr_actionPerformed(e);      
    
  }
}

class MTSFrame_jMenuDemandDistr_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuDemandDistr_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuDemandDistr_actionPerformed(e);
  }
}

class MTSFrame_jMenuNoConstr_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuNoConstr_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuNoConstr_actionPerformed(e);
  }
}

class MTSFrame_jMenuPenalty_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuPenalty_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuPenalty_actionPerformed(e);
  }

  
}

class MTSFrame_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuItem1_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}

/**
 * The item labelled Multiplier Method routes to jMenuMultiplier_actionPerformed despite the
 * adapter's name.
 */
class MTSFrame_jMenuItem2_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuItem2_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuMultiplier_actionPerformed(e);
  }
}

class MTSFrame_jMenuItem3_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuItem3_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem3_actionPerformed(e);
  }
}

class MTSFrame_jCheckBoxMenuItem2_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jCheckBoxMenuItem2_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuItem2_actionPerformed(e);
  }
}

class MTSFrame_jCheckBoxMenuItem3_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jCheckBoxMenuItem3_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuItem3_actionPerformed(e);
  }
}

class MTSFrame_jCheckBoxMenuItem4_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jCheckBoxMenuItem4_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBoxMenuItem4_actionPerformed(e);
  }
}

class MTSFrame_jMenuItem4_actionAdapter implements java.awt.event.ActionListener {
  MTSFrame adaptee;

  MTSFrame_jMenuItem4_actionAdapter(MTSFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem4_actionPerformed(e);
  }
}

package DES.Simulator;

import DES.Core.BaseBlock;
import DES.Core.Entity;
import DES.Core.Event;
import DES.Core.EventType;
import DES.Libs.Manufacturing.Demand;
import DES.Libs.Manufacturing.FinishedPartQueue;
import DES.Libs.Manufacturing.Machine;
import DES.Libs.Manufacturing.Queue;
import DES.Libs.Manufacturing.SupplierMachine;
import DES.RNG.RNG;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JTextArea;

public class Simulator {

	// Number of production stages
	// 1: Only a finished part queue (one machine)
	// 2: 2 production stages and the finished parts queue
	int nStages;
	int fgi; 	// Finished Goods Inventory station number
	
	String filename, title;
	
	// Output display
	JTextArea display;
	
	// Simulation Parameters
	boolean useLagrangian;
	int capF, capW;
	double costW, costF, costD;
	RNG distrM1, distrM2, distrDemand;
	
	// Use condition to stop simulation
	volatile boolean killed = false;

	public void setFilename (String fn) {
		this.filename = fn;
	}
	
    /**
     * killed is volatile so that a write from another thread is seen by a running loop. This
     * method is not synchronized, so it can run while simulate holds the lock. Loops test killed
     * only between whole simulate calls.
     */
    public void stopSimulation () {
        killed = true;
    }
	
	/**
	 * Indices follow readNetwork. With two stages, 2 is the W buffer, 3 the machine and 4 the
	 * finished parts; with one stage, 2 is the finished parts. Work in process is the machine's
	 * utilization, counted as its average number of parts, plus the buffer's average length, both
	 * charged costW. Finished parts cost costF and backlogged orders cost costD.
	 */
	public double getAveCost () {
		// Two-stage model includes the work-in-process cost
		if (nStages == 2)
			return (costW*BaseBlock.Blocks[3].getUtilization() + costW*BaseBlock.Blocks[2].getAveQueueLength() +
					costF*BaseBlock.Blocks[4].getAveQueueLength() + 
					costD*((FinishedPartQueue)BaseBlock.Blocks[4]).getAveOrderQueueLength());
		else
			return (costF*BaseBlock.Blocks[2].getAveQueueLength() + 
					costD*((FinishedPartQueue)BaseBlock.Blocks[2]).getAveOrderQueueLength());
	}
		
	public double getStockoutProb () {
		return (((FinishedPartQueue)BaseBlock.Blocks[fgi]).getStockoutProb());
	}
	
	/**
	 * Measured at block 2: the W buffer with two stages, the finished parts with one.
	 */
	public double getThroughput () {
		return (BaseBlock.Blocks[2].getThroughput());
	}
	
	public double getAveSystemTime () {		
		double sysTime;
		
		// One stage uses the finished-parts block only. Two stages add the machine (3) and
		// finished parts (4) to the buffer (2).
		sysTime = BaseBlock.Blocks[2].getAveBlockTime();
		
		if (nStages == 1)
			return (sysTime);
		
		for (int k=3; k<=4; k++)
			sysTime += BaseBlock.Blocks[k].getAveBlockTime();
	
		return (sysTime);
	}
	
	public double getAveNumberInSystem () {
		
		if (nStages == 1)
			return (BaseBlock.Blocks[2].getAveQueueLength());
		
		double length;
		
		// Same composition as the work-in-process term of getAveCost, plus the finished-parts
		// level.
		length = BaseBlock.Blocks[3].getUtilization();
		length += BaseBlock.Blocks[2].getAveQueueLength();
		length += BaseBlock.Blocks[4].getAveQueueLength();
		
		return (length);
	}

	public double getAveBacklog () {
		return (((FinishedPartQueue)BaseBlock.Blocks[fgi]).getAveOrderQueueLength());
	}
	
	public double getAveDemandWait () {
		return (((FinishedPartQueue)BaseBlock.Blocks[fgi]).getAveOrderWaitTime());
	}	


	/**
	 * Every call starts from a reset: events, entities and every block are reset, then initial
	 * events are activated. Capacities and derivative switches must be set on the blocks before
	 * calling. Statistics are read only after return, once finalize has run on every block.
	 */
	public synchronized void simulate (double simulationTime) {
		
		EventType event;
		int numBlocks, i;
		
		// Initialize the simulation
		initializeSimulator();
		
		// Generate and dispatch events until time shut-off
		while (Event.getTime () < simulationTime) {
            
			// Retrieve and realize the next event in the event list
			event = Event.realizeNextEvent();
						
			switch (event.getEventType()) {
			
				// Arrival: The arrival of entity to a process block
				case 'A':
					BaseBlock.Blocks[event.getBlockID()].onArr();
					break;
					
				// Failure:
				case 'F':
					BaseBlock.Blocks[event.getBlockID()].onFlr();
					break;
	
				// com: The completion of the processing of an entity
				case 'C': 
					BaseBlock.Blocks[event.getBlockID()].onCom();
					break;
					
				// Repair: 
				case 'R':
					BaseBlock.Blocks[event.getBlockID()].onRpr();
					break;			
					
				// Ready:
				case 'Y':
					BaseBlock.Blocks[event.getBlockID()].onRdy();
					break;									
									
				// mes: The reception of a mesage by a simulation entity
				case 'M':
					BaseBlock.Blocks[event.getBlockID()].onMes(event.getMessage());
					break;
					
				// tmr: The timer of a simulation entity goes off
				case 'T':
					BaseBlock.Blocks[event.getBlockID()].onTmr();
					break;
										
				// dep: The departure to a simulation entity
				case 'D':
					BaseBlock.Blocks[event.getBlockID()].onDep();
					break;

				// gen: The generation of a message at a simulation entity
				case 'G':
					BaseBlock.Blocks[event.getBlockID()].onGen();
					break;
					
				// Default: Should never happen 
				default:
					System.out.println("\n\nWARNING....\nOccurence of unknown event\n");
					break;
			
			} // end switch
			
		} // end while

		// At the end of the simulation, notify all building blocks
		// that the simulation is going to terminate to compute final steps
		numBlocks = BaseBlock.getNumBlocks(); 
		// Blocks are indexed from 1 to getNumBlocks(). finalize completes the statistics the
		// getters read after the run.
		for (i=1;i<=numBlocks;i++) { 					
			BaseBlock.Blocks[i].finalize(); 
		} // end for		
			
	}
	
	// Finite Buffer Queue model
	public Simulator(int capF, int capW, double cF, double cW, double cD, 
				     RNG dm1, RNG dm2, RNG dd, String fn, JTextArea disp, int nSt) {
		
		// Parameters
		nStages = nSt;
		// fgi must match the FinishedPartQueue index readNetwork creates: 2 for one stage, 4
		// otherwise.
		if (nStages == 1)
			fgi = 2;
		else
			fgi = 4;
		filename = fn;
		display = disp;
		this.capF = capF;
		this.capW = capW;
		this.costW = cW;
		this.costF = cF;
		this.costD = cD;
		this.distrM1 = dm1;
		this.distrM2 = dm2;
		this.distrDemand = dd;			
		
		// Build the simulation network
		readNetwork();
		
		// Construct the simulation		
		construct();		
	}
	

	void initializeSimulator() {
		resetSimulation();
		initialize();
	}	
	
	/**
	 * Needs the blocks created by readNetwork. initializeBlock runs once per block here, while
	 * resetBlock runs before every simulation.
	 */
	private void construct () {
		System.out.println("Constructing data structures...");
		
		int numBlocks, i;
		numBlocks = BaseBlock.getNumBlocks();
		
		for (i=1;i<=numBlocks;i++)
			BaseBlock.Blocks[i].initializeBlock();
		System.out.println("Done constructing data structures!");
	}
											
	private void initialize () {
		System.out.println("Initializing simulation...");
		
		int numBlocks, i;
		numBlocks = BaseBlock.getNumBlocks();
		
	    for (i=1;i<=numBlocks;i++) {
		       	BaseBlock.Blocks[i].activateInitialEvents();
	    } // end for
	    
		System.out.println("Done initializing simulation!");
								
	} // end initialize

	// Read the configuration of the simulation
	private void readNetwork () {
		System.out.println("Reading simulation network...");
 		
	  	// Deterministic
		RNG d4 = new RNG('D', 1.0, 0);
		
		// The rest of this class reaches blocks by fixed index (2, 3, 4). The count given to
		// setBlocks and the order of these calls must stay in step with those indices.
		if (nStages == 2) {
			// Set the number of model nodes/links in encoding 
			BaseBlock.setBlocks(5);
      
			/*
				machine1 to queue: 1->2  buffer_in to machine2: 2->3
				machine2 to finished: 3->4    finished to demand: 4->5
			*/
			addMLSupplierMachine (1, distrM2, true);
			addMLQueue (1, 2, capW);
			addMLMachine (2, 3, distrM1);
			addMLFinishedPartQueue (3, 4, capF); 
                     
			// Demand writes orders on link 4, the second input of the finished-parts queue. Link 3
			// carries parts from the machine into it.
			addMLDemand (4, distrDemand, d4, 'n', 1, 0);
		}
		else {
			// Set the number of model nodes/links in encoding 
			BaseBlock.setBlocks(3);
      
			/*
				Supplier to finished: 1->2  finished to demand: 2->3
			*/
			addMLSupplierMachine (1, distrM1, true);
			// One stage: the supplier's parts arrive on link 1 and the demand's orders on link 2.
			addMLFinishedPartQueue (1, 2, capF); 
                     
			addMLDemand (2, distrDemand, d4, 'n', 1, 0);
		}
		
		System.out.println("Done reading simulation network!");
	}	

	public void printReport () {
		System.out.println("\n\n\t\tWORKSHOP MODEL");
		System.out.println("-----------------------------------------------------------");

		int numBlocks, i;
		numBlocks = BaseBlock.getNumBlocks();
		
	   	for (i=1;i<=numBlocks;i++) { 
	   		BaseBlock.Blocks[i].printReport();
	   	}
	   	
		System.out.println("-----------------------------------------------------------");
	}
	
	public void printReport (String filename) {
			  
	   	try {
		   File file = new File(filename);
	   			  
		   FileWriter out = new FileWriter (file);
		   
			out.write("\n\n\t\tWORKSHOP MODEL");
			out.write("\n-----------------------------------------------------------");			

			int numBlocks, i;
			numBlocks = BaseBlock.getNumBlocks();
			
		   	for (i=1;i<=numBlocks;i++) { 
		   		BaseBlock.Blocks[i].printReport(out);
		   	}
		   	
			out.write("\n-----------------------------------------------------------");						
			out.close();
					 
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
	}	

	// Print results of simulation for plots
	public void plotInventoryCostReport (int maxF, int maxW, int nPtsF, int nPtsW, 
										 double simTime, int repetitions, boolean stockout) {
										 
		display.setText("PLOT INVENTORY COST VS BUFFER SIZE\nDISCRETE EVENT SIMULATOR\n");
		
		if (nStages == 1) {
			plotInventoryCostReport (maxF, nPtsF, simTime, repetitions, stockout);
			return;
		}
		
		int i, F, W, stepF, stepW;
		double cost=0, stockoutProb=0;
								
		// Integer step. maxF 20 and nPtsF 4 give stepF 5, so F is 5, 10, 15, 20. With maxF 22 the
		// points stay the same and 22 is not reached.
		stepF = (int)(1.0*maxF/nPtsF);
		// W starts at 2 or more, the smallest feasible value. maxW 10 and nPtsW 5 give stepW 2, so
		// W is 2, 4, 6, 8, 10.
		stepW = (int)(1.0*maxW/nPtsW);
		
		try {
		   File file = new File(filename);
		   FileWriter out = new FileWriter (file);
  
		   // The stockout file name is "Prob" prefixed to filename. It is created even when
		   // stockout is false.
		   File fileP = new File("Prob"+filename);
		   FileWriter outP = new FileWriter (fileP);

		   // Write the general results (cost parameters and configuration)
		   if (stockout)	// Stockout prob. computed
		   		writeCostParameters (out, outP);
		   else
		   		writeCostParameters (out);
		   
		   // Column data 
		   for (W=Math.max(2,stepW); W<=maxW; W+=stepW) {
		   		out.write(", "+W);
		   }
		   // The header loops use the same bounds as the inner loop at 370, so each result column
		   // sits under its W label.
		   if (stockout) {
			   	for (W=Math.max(2,stepW); W<=maxW; W+=stepW) {  
					outP.write(", "+W);
			   }
		   }
   
		   cost = 0.0;
		   stockoutProb = 0.0;
		   for (F=stepF; F<=maxF; F+=stepF) {
		   		// Row data
			   	out.write("\n" + F + ", ");
			   	if (stockout)
			   		outP.write("\n" + F + ", ");
			   	((FinishedPartQueue)BaseBlock.Blocks[4]).setQueueCapacity(F);
			   	for (W=Math.max(2,stepW); W<=maxW; W+=stepW) {
				   display.append ("\nW= " + W + "; F= " + F + "...");
				   ((Queue)BaseBlock.Blocks[2]).setQueueCapacity(W-1);

					   // Repetition run	
					   for (i=0; i<repetitions; i++) {
						   // Simulation run length 
						   simulate (simTime);
			   				
						   // Sums over the repetitions. The total is divided by repetitions when
						   // written and cleared before the next point.
						   cost += getAveCost ();
						   stockoutProb += getStockoutProb ();

						   // The user stopped the simulation
						   if (killed) {
							  // A stop closes both files and returns. The unfinished point is not
							  // written and the done message is not shown.
							  out.close();
							  outP.close();
							  return;
						   }
					   }												
					   
					   // Report the results for one point
					   out.write((cost/repetitions) + ", ");
					   out.flush();					   
					   if (stockout) {	// Write probability
						   outP.write((stockoutProb/repetitions) + ", ");
						   outP.flush();
					   }
	
					   // Reset parameters of the cost (inventory level)
					   cost=0.0;
					   stockoutProb=0.0;										   
			   	}
		   }
		   
		   out.close();									
		   outP.close();
												
		} catch (IOException e) {
			System.out.println("Error in saving results");
			display.append ("\n\nError in saving results");
			return;
		} // end try

		display.append ("\n\nBRUTE FORCE PLOT DONE!!");		
	}
	
	
	// Data plots for one Machine scenario
	void plotInventoryCostReport (int maxF, int nPtsF, double simTime, int repetitions, boolean stockout) {
	
		int i, F, stepF;
		double cost=0, stockoutProb=0;
								
		// Integer step as in the two-stage version: maxF 20 and nPtsF 4 give F = 5, 10, 15, 20.
		stepF = (int)(1.0*maxF/nPtsF);
		
		try {
		   File file = new File(filename);
		   FileWriter out = new FileWriter (file);
		   
		   File fileP = new File("Prob"+filename);
		   FileWriter outP = new FileWriter (fileP);

		   // Write the general results (cost parameters and configuration)
		   if (stockout)	{// Stockout prob. computed
				writeCostParameters (out, outP);
		   }
		   else
				writeCostParameters (out);		
   
		   cost = 0.0;
		   stockoutProb = 0.0;
		   for (F=stepF; F<=maxF; F+=stepF) {
		   		// Row data
			   	out.write("\n" + F + ", ");
			   	if (stockout) outP.write("\n" + F + ", ");
				((FinishedPartQueue)BaseBlock.Blocks[2]).setQueueCapacity(F);
					   
					// Cleared before each point, so every row averages only its own repetitions.
					cost = 0.0;
					stockoutProb = 0.0;

					// rep times
					for (i=0; i<repetitions; i++) {

						// Simulation run length 
						simulate (simTime);
		   			
						cost += getAveCost ();
					   
						stockoutProb += getStockoutProb ();

						// User stop simulation - flush and stop simulation									   
						if (killed) {
							out.close();
							outP.close();
							return;								   
						}
					}								   
												   
					// Report the results
					out.write((cost/repetitions) + ", ");
					out.flush();
					if (stockout) {	// Report stockout probability
						outP.write((stockoutProb/repetitions) + ", ");
						outP.flush();
					}
					}
		  
		  out.close();
		  outP.close();
								
		} catch (IOException e) {
			System.out.println("Error in saving results");
			display.append ("\n\nError in saving results");
			return;
		} // end try

		display.append ("\n\nBRUTE FORCE PLOT DONE!!");		
	
	}

	
	// Verify simulator built
	public void testReport (int capF, int capW, double simTime) {
	
		display.setText("SIMULATOR VERIFICATION TEST\n");
		
		if (nStages == 1) {
			testReport (capF, simTime);
			return;
		}
		
		// Feasibility: F, W
		if (!isFeasibleCapacity (capF, capW))
			return;
	
		// Set capacities
		this.capF = capF;
		// Setting the fields first makes writeReport and lastDisplay print the capacities that
		// were simulated.
		this.capW = capW;
		
		display.append ("\nF= " + capF + "; W= " + capW + "...");
		display.repaint();
		
		// Set simulator parameters
		((FinishedPartQueue)BaseBlock.Blocks[4]).setQueueCapacity(capF);
		((Queue)BaseBlock.Blocks[2]).setQueueCapacity(capW-1);					

		// Simulation run length 
		simulate (simTime);

	   	try {
		   File file = new File(filename);
		   FileWriter out = new FileWriter (file);
		   				  
		   // Produce report			
		   writeReport (out);

		   
		   int numBlocks, i;
		   
		   numBlocks = BaseBlock.getNumBlocks();
    
		   // Report of each block
		   for (i=1;i<=numBlocks;i++) {
		   		BaseBlock.Blocks[i].printReport(out);
		   }
		   
		   out.close();
						 				
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		// Replaces the progress text with the final results.
		display.setText("SIMULATOR VERIFICATION TEST\n\n");
		lastDisplay ();
		display.append ("\n\nTEST SIMULATION DONE!!");		
	}
	
	// Report for 1-stage models
	void testReport (int capF, double simTime) {
		
		// Feasibility: F
		if (!isFeasibleCapacity (capF))
			return;
	
		// Set capacities
		this.capF = capF;
		
		display.append ("\nF= " + capF + "...");
		display.repaint();
		
		// Set simulator parameters
		((FinishedPartQueue)BaseBlock.Blocks[2]).setQueueCapacity(capF);

		// Simulation run length 
		simulate (simTime);

	   	try {
		   File file = new File(filename);
		   FileWriter out = new FileWriter (file);
		   				  
		   // Produce report			
		   writeReport (out);

		   int numBlocks, i;
		   
		   numBlocks = BaseBlock.getNumBlocks();
    
		   // Report of each block
		   for (i=1;i<=numBlocks;i++) {
		   		BaseBlock.Blocks[i].printReport(out);
		   }
		   
		   out.close();
						 				
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		display.setText("SIMULATOR VERIFICATION TEST\n\n");
		lastDisplay ();
		display.append ("\n\nTEST SIMULATION DONE!!");		
	}
	
	
	// Verify derivative estimator in simulator (Inf. Pert. Analysis)
	public void testDerivatives (int capF, int capW, double simTime) {
			
		display.setText("DERIVATIVE TEST SIMULATION\nDISCRETE EVENT SIMULATION\n\n");
		
		if (nStages == 1) {
			testDerivatives (capF, simTime);
			return;
		}
			
		// Feasibility: F, W
		if (!isFeasibleCapacity (capF, capW))
			return;
	
		// Set capacities
		this.capF = capF;
		this.capW = capW;
		
		display.append ("\nF= " + capF + "; W= " + capW + "...");
		display.repaint();
		
		// Set simulator parameters
		((Queue)BaseBlock.Blocks[2]).setQueueCapacity(capW-1);
		((FinishedPartQueue)BaseBlock.Blocks[4]).setQueueCapacity(capF);

		// Turn derivative multipliers on
		((Queue)BaseBlock.Blocks[2]).turnDerivativesON();
		((FinishedPartQueue)BaseBlock.Blocks[4]).turnDerivativesON(nStages);

		// Simulation run length 
		simulate (simTime);

	   	try {
		   File file = new File(filename);
		   FileWriter out = new FileWriter (file);
		   				  
		   // Produce report			
			out.write("DERIVATIVE TEST SIMULATION RESULTS\n");
			out.write("\nBuffer F Capacity: " + capF);
			out.write("\nBuffer W Capacity: " + capW);
			out.write("\n-----------------------------------------------------------");			

			int numBlocks, i;
			
			numBlocks = BaseBlock.getNumBlocks();
		   	for (i=1;i<=numBlocks;i++) { 
		   		BaseBlock.Blocks[i].printReport(out);
		   	}
		   
		   out.close();
						 				
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
				
		display.setText("DERIVATIVE SIMULATION VERIFICATION TEST\n");				
		lastDisplay ();
		display.append ("\nDERIVATIVE TEST DONE!!");
		
	}
	
	// 1-stage model
	void testDerivatives (int capF, double simTime) {
		// Feasibility: F
		if (!isFeasibleCapacity (capF))
			return;
	
		// Set capacities
		this.capF = capF;
		
		display.append ("\nF= " + capF + "...");
		display.repaint();
				
		// Set simulator parameters
		((FinishedPartQueue)BaseBlock.Blocks[2]).setQueueCapacity(capF);

		// Turn derivative multipliers on
		((FinishedPartQueue)BaseBlock.Blocks[2]).turnDerivativesON(nStages);

		// Simulation run length 
		simulate (simTime);

	   	try {
		   File file = new File(filename);
		   FileWriter out = new FileWriter (file);
		   				  
		   // Produce report			
			out.write("DERIVATIVE TEST SIMULATION RESULTS\n");
			out.write("\nBuffer F Capacity: " + capF);
			out.write("\n-----------------------------------------------------------");			

			int numBlocks, i;
			
			numBlocks = BaseBlock.getNumBlocks();
		   	for (i=1;i<=numBlocks;i++) { 
		   		BaseBlock.Blocks[i].printReport(out);
		   	}
		   	   
		   	out.close();
						 				
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		System.out.println("\n\n\t\tDERIVATIVE TEST DONE!!");
		display.setText("DERIVATIVE SIMULATION VERIFICATION TEST\n");				
		lastDisplay ();
		display.append ("\nDERIVATIVE TEST DONE!!");
		
	}

			
	// No contraint optimization with gradient algorithm
	public void noConstraintOpt (int capF, int capW, double simTime, double step, double maxChange, 
								int maxIterations, double stop, int nOptRuns) {
		display.setText("NO CONSTRAINT OPTIMIZATION\nDISCRETE EVENT SIMULATOR");

		if (nStages == 1) {
			noConstraintOpt (capF, simTime, step, maxChange, maxIterations, stop, nOptRuns);
			return;
		}

		// Feasibility: F, W
		if (!isFeasibleCapacity (capF, capW))
			return;

		// Turn gradient multipliers on
		((Queue)BaseBlock.Blocks[2]).turnDerivativesON();
		((FinishedPartQueue)BaseBlock.Blocks[4]).turnDerivativesON(nStages);

		int nIterations, i;
		double cost = 0, doubleCapF, doubleCapW, totCapF, totCapW, dF, dW;
		int F0,W0,noChange,nSamples;
	
		doubleCapF = capF;
		doubleCapW = capW;
		totCapF = 0;
		totCapW = 0;
		nIterations = 0;
		F0 = capF;
		W0 = capW;
		noChange = 0;
		nSamples = 0;
		
		try {
       		File file = new File(filename);
       		FileWriter out = new FileWriter (file);

			// Display method and parameters
			out.write("NO CONSTRAINT OPTIMIZATION\nDISCRETE EVENT SIMULATOR\n\n");

       		// Column data Header
			out.write("Iter, Theta W, Theta F, Cost, dW, dF");

			// Optimization runs from different starting points
			// i=1 means starting from the same initial capacities
			for (i=1; i<=nOptRuns; i++) {
	   		
				display.append ("\n\nOptimization Run #" + i);
				out.write("\n\nOptimization Run #" + i +"\n");
	
				// Reset initial conditions
				capF = F0;
				capW = W0;
				doubleCapF = F0;
				doubleCapW = W0;
				noChange = 0;
				// noChange counts consecutive iterations whose gradient size is below stop. The
				// loop ends after three of them or at maxIterations, whichever comes first.
				nIterations = 0;
				
				// Optimization algorithm
				while (noChange<3 && nIterations<maxIterations) {
				
					display.append ("\n"+(nIterations+1)+": W= " + capW + ";  F= " + capF + ";  Cost= ");
				
					// Set capacities
					((Queue)BaseBlock.Blocks[2]).setQueueCapacity(capW-1);
					((FinishedPartQueue)BaseBlock.Blocks[4]).setQueueCapacity(capF);
		
					// Simulation run length 
					simulate (simTime);			
	
					cost = getAveCost ();
	
					// Compute derivative estimator
					dF = costF*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXpTF()
							- costD*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXmTF()
							+ costW*((Queue)BaseBlock.Blocks[2]).getDYTF();
					dW = costF*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXpTW()
							- costD*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXmTW()
							+ costW*((Queue)BaseBlock.Blocks[2]).getDYTW();
						
	       			// Columns are Iter, W, F, cost, dW, dF, matching the header written above.
	       			out.write("\n"+(++nIterations) +", " +capW +", "+ capF + ", " + cost +", " + dW + ", " + dF);
					out.flush();
			   	
					// Check for stopping criteria deviation from optimal 
					// has not changed for X consecutive iterations
					if (Math.sqrt(dF*dF+dW*dW) < stop)
						noChange++;
					else 
						noChange = 0;
					
					displayCost (cost);	                				              	
					
					if (dF > 0)
						doubleCapF -= Math.min(step*dF, maxChange);
					else if (dF < 0)
						doubleCapF -= Math.max(step*dF, -maxChange);
					else
						doubleCapF -= 1;
				
					if (dW > 0)
						doubleCapW -= Math.min(step*dW, maxChange);
					else if (dW < 0)
						doubleCapW -= Math.max(step*dW, -maxChange);
					else
						doubleCapW -= 1;			

					capF = (int)Math.max(1,doubleCapF);
					capW = (int)Math.max(2,doubleCapW);
	                
					if (killed) {
						out.close();
						return;
					}	           
				} // while	
				
				// Statistics of this run (sample) - the algorithm stopped due to convergence criterion
				// i.e., noChange >= 3
				// The algorithm did not stop due to max iterations
				if (noChange >= 3) {
					// Accumulate results
					totCapF += capF;
					totCapW += capW;				
					
					nSamples++;
				} // if good sample
				
			} // for different optimization runs
			
			// Fields take the capacities after the last update of the last run.
			this.capF = capF;
			this.capW = capW;
					
			out.close();			 				
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		display.append ("\n\nOPTIMIZATION DONE!!");
		// With one run the final state is shown. With several, only the averages over converged
		// runs are shown.
		if (nOptRuns == 1) 
			lastDisplay ();	// Display of results of last capacity
		// Results of all runs
		else {
			display.append ("\n\n------------------------------------");
			// nSamples counts only runs that ended by convergence, so the division below never has
			// a zero divisor.
			if (nSamples > 0) {
				display.append ("\nNumber of good samples:" + nSamples);
				display.append ("\nAve. Capacity F:" + totCapF/nSamples);
				display.append ("\nAve. Capacity W:" + totCapW/nSamples);
			}
			else
				display.append("\nNo good samples were obtained." +
								"\nAlgorithm did not converge.");
		}
	}

	// No contraint optimization for 1-stage models with gradient algorithm	
	void noConstraintOpt (int capF, double simTime, double step, double maxChange, 
						  int maxIterations, double stop, int nOptRuns) {
			
		// Feasibility: F
		if (!isFeasibleCapacity (capF))
			return;

		// Turn gradient multipliers on
		((FinishedPartQueue)BaseBlock.Blocks[2]).turnDerivativesON(nStages);

		int i, nIterations, nSamples, F0, noChange;
		double doubleCapF, dF, cost, totCapF;
	
		dF = 10;
		cost = 0;
		doubleCapF = capF;
		nIterations = 0;
		nSamples = 0;
		totCapF = 0;
		noChange = 0;
		F0 = capF;
		
		try {
       		File file = new File(filename);
       		FileWriter out = new FileWriter (file);

			// Display method and parameters
			out.write("NO CONSTRAINT OPTIMIZATION\nDISCRETE EVENT SIMULATION\n\n");

       		// Column data 
			out.write("Iter, Theta F, Cost, dF");

			// Optimization runs from the same initial capacity
			for (i=1; i<=nOptRuns; i++) {
	   			
				display.append ("\n\nOptimization Run #" + i);
				out.write("\n\nOptimization Run #" + i +"\n");

				// Reset initial conditions
				capF = F0;
				doubleCapF = F0;
				noChange = 0;
				nIterations = 0;
				
				// Optimization algorithm
				while (noChange<3 && nIterations<maxIterations) {
				
					display.append ("\n"+(nIterations+1) +": F= " + capF + ";  Cost= ");
				
					// Set capacities
					((FinishedPartQueue)BaseBlock.Blocks[2]).setQueueCapacity(capF);
				
					// Simulation run length 
					simulate (simTime);			
	
					cost = getAveCost ();
	
					// Compute derivative estimator
					dF = costF*((FinishedPartQueue)BaseBlock.Blocks[2]).getDXpTF()
							- costD*((FinishedPartQueue)BaseBlock.Blocks[2]).getDXmTF();
	
	       			out.write("\n"+(++nIterations) +", " + capF + ", " + cost +", " + dF);
					out.flush();
			   	
					displayCost (cost);
					
					if (dF > 0)
						doubleCapF -= Math.min(step*dF, maxChange);
					else if (dF < 0)
						doubleCapF -= Math.max(step*dF, -maxChange);
					else
						doubleCapF -= 1;			
				
					capF = (int)Math.max(1,doubleCapF);
			
					// Check for stopping criteria deviation from optimal 
					// has not changed for X consecutive iterations
					if (Math.abs(dF) < stop)
						noChange++;
					else 
						noChange = 0;
		                
					if (killed) {
						out.close();
						return;
					}	           
				} // while		

				// Statistics of this run (sample) at convergence
				// i.e., noChange >= 3
				// The algorithm did not stop due to max iterations
				if (noChange >= 3) {
					// Accumulate results
					totCapF += capF;
					nSamples++;
				} // if convergence
			} // optimization runs

			this.capF = capF;
			
			// save all runs info
			out.close();								
		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		display.append ("\n\nOPTIMIZATION DONE!!");
		if (nOptRuns == 1) 
			lastDisplay ();
		else {
			display.append ("\n\n------------------------------------");
			if (nSamples > 0) {
				display.append ("\nNumber of good samples:" + nSamples);
				display.append ("\nAve. Capacity F:" + totCapF/nSamples);
			}
			else
				display.append("\nNo good samples were obtained." +
								"\nAlgorithm did not converge.");
		}
	}

	public void penaltyOpt (int capF, int capW, double epsilon, double step, double maxChange, double simTime,
							double penalty, double penaltyIncrease, int maxIterations, double stop, int nOptRuns) {
		display.setText("OPTIMIZATION WITH PENALTY METHOD\nDISCRETE EVENT SIMULATOR\n\n");
		// useLagrangian is a field read inside constraintOpt, so it must be set before the call.
		// With it off and lambda passed as 0, only the growing penalty term acts on the
		// constraint.
		useLagrangian = false;
		
       	try {
       		File file = new File(filename);
       		FileWriter out = new FileWriter (file);
       			
       		// Display method and parameters
	   		out.write("OPTIMIZATION WITH PENALTY METHOD\nDISCRETE EVENT SIMULATOR\n\n");
	   				
       		// Column data 

			if (nStages == 2) {
				out.write("Iter, Theta W, Theta F, Cost, Pr. Stockout, dW, dF, DPTF, DPTW, Lambda");
				constraintOpt (capF, capW, epsilon, step, maxChange, simTime, 0, penalty, penaltyIncrease, 
					maxIterations, stop, nOptRuns, out);
			}
			else {
				out.write("Iter, Theta F, Cost, Pr. Stockout, dF, DPTF, Lambda");
				constraintOpt (capF, epsilon, step, maxChange, simTime, 0, penalty, penaltyIncrease, 
					maxIterations, stop, nOptRuns, out);
			}
					
	   		// constraintOpt writes rows to out but never closes it; it is closed here, also after
	   		// a stop.
	   		out.close();								
       	} catch (IOException e) {
			System.out.println("Error in saving results");
       	} // end try			
	}
					
	// Optimization algorithm with multiplier derivative estimation
	public void multiplierOpt (int capF, int capW, double epsilon, double step, double maxChange, double simTime,
								double lambda, double penalty, double penaltyIncrease,
								int maxIterations, double stop, int nOptRuns) {
		display.setText("OPTIMIZATION WITH MULTIPLIER METHOD\nDISCRETE EVENT SIMULATOR\n");
		// Turns on the lambda update in constraintOpt. It must be set before the call, since
		// constraintOpt reads the field.
		useLagrangian = true;
		
       	try {
       		File file = new File(filename);
       		FileWriter out = new FileWriter (file);
       			
       		// Display method and parameters
	   		out.write("OPTIMIZATION WITH MULTIPLIER METHOD\nDISCRETE EVENT SIMULATOR\n\n");
	   				
       		// Column data 

			if (nStages == 2) {
				out.write("Iter, Theta W, Theta F, Cost, Pr. Stockout, dW, dF, DPTF, DPTW, Lambda");
				constraintOpt (capF, capW, epsilon, step, maxChange, simTime, lambda, penalty, penaltyIncrease, 
					maxIterations, stop, nOptRuns, out);
			}
			else {
				out.write("Iter, Theta F, Cost, Pr. Stockout, dF, DPTF, Lambda");
				constraintOpt (capF, epsilon, step, maxChange, simTime, lambda, penalty, penaltyIncrease, 
					maxIterations, stop, nOptRuns, out);
			}
					
	   		out.close();								
       	} catch (IOException e) {
			System.out.println("Error in saving results");
       	} // end try			
	}

	
	// Constraint Optimization
	void constraintOpt (int capF, int capW, double epsilon, double step, double maxChange, double simTime,
							double lambda, double penalty, double penaltyIncrease, int maxIterations, 
							double stop, int nOptRuns, FileWriter out) {

		// Feasibility: F, W
		if (!isFeasibleCapacity (capF, capW))
			return;
		       	  
		// Turn gradient multipliers on
		((Queue)BaseBlock.Blocks[2]).turnDerivativesON();
		((FinishedPartQueue)BaseBlock.Blocks[4]).turnDerivativesON(nStages);
		
		// Shared by penaltyOpt and multiplierOpt. The caller writes the header and owns out. Each
		// iteration simulates the current capacities, then steps both capacities against the
		// gradient of the cost plus the stockout constraint term.
		int i, nIterations, noChange, nSamples, F0, W0;
		double cost = 0, doubleCapF, doubleCapW, totCapF, totCapW;
		double dF, dW, dptf, dptw, P;
		double l0, p0;
	   	
		totCapF = 0;
		totCapW = 0;
		nIterations = 0;
		doubleCapF = capF;
		doubleCapW = capW;
		noChange = 0;
		F0 = capF;
		W0 = capW;
		nSamples = 0;
		l0 = lambda;
		p0 = penalty;
		
       	try {

			// Optimization runs from different starting points
			// i=1 means starting from the same initial capacities
			for (i=1; i<=nOptRuns; i++) {
       			display.append ("\n\nOptimization Run #" + i);
				out.write("\n\nOptimization Run #" + i +"\n");
				
				// Reset initial conditions
				noChange = 0;
				capF = F0;
				capW = W0;
				doubleCapF = F0;
				doubleCapW = W0;
				lambda = l0;
				penalty = p0;
				nIterations = 0;
				
				// Optimization algorithm
				while (noChange<3 && nIterations<maxIterations) {

					display.append ("\n"+(nIterations+1) +": W= " + capW + ";  F= " + capF + ";  Cost= ");

					// Set capacities
					((Queue)BaseBlock.Blocks[2]).setQueueCapacity(capW-1);
					((FinishedPartQueue)BaseBlock.Blocks[4]).setQueueCapacity(capF);

					// Simulation run length 
					simulate (simTime);			

					cost = getAveCost ();
					P = getStockoutProb ();
					dptf = ((FinishedPartQueue)BaseBlock.Blocks[4]).getDPTF();
					dptw = ((FinishedPartQueue)BaseBlock.Blocks[4]).getDPTW();
	
					// Compute Lagrangian derivative estimator
					dF = costF*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXpTF()
							- costD*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXmTF()
							+ costW*((Queue)BaseBlock.Blocks[2]).getDYTF()
							+ (lambda + penalty*(P - epsilon))*dptf;
					// Same terms as dF, using the W-derivatives. Both carry the constraint term
					// (lambda + penalty*(P - epsilon)) times the derivative of the stockout
					// probability. When lambda is 0 and P equals epsilon, that term vanishes and
					// only the cost gradient is left.
					dW = costF*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXpTW()
							- costD*((FinishedPartQueue)BaseBlock.Blocks[4]).getDXmTW()
							+ costW*((Queue)BaseBlock.Blocks[2]).getDYTW()
							+ (lambda + penalty*(P - epsilon))*dptw;
						
					// Columns follow the header written by the caller. Lambda here is the value
					// used for this iteration's derivatives.
					out.write("\n"+(++nIterations) +", " +capW +", "+ capF + ", " 
								+ cost +", " + P +", " + dW + ", " + dF
								+ ", " 	+ dptf +", " 	+ dptw +", " + lambda);
					out.flush();

					// Check for stopping criteria: derivative update not changing
					if (Math.sqrt(dF*dF+dW*dW) < stop)
						noChange++;
					else 
						noChange = 0;

					if (useLagrangian) {
				   		// Multiplier step for the stockout constraint. Lambda moves by penalty
				   		// times the violation and is clipped at zero. Example: lambda 0, penalty
				   		// 10, P 0.08, epsilon 0.05 gives lambda 0.3. With P 0.02 it would go to
				   		// -0.3 and is clipped to 0. This runs after dF and dW are computed, so the
				   		// row written above shows the lambda used in this iteration.
				   		lambda += penalty*(P - epsilon);
						lambda = Math.max(0, lambda);
					}
					 // Penalty grows by penaltyIncrease every iteration, also in the penalty
					 // method where lambda never moves. Both are restored to their start values
					 // only at the beginning of each run.
					 penalty += penaltyIncrease;
					 
					 displayCost (cost, P);
	                				              	
					// Descent step clipped to maxChange in either direction. Example: step 0.5 and
					// maxChange 1. Then dF 4 lowers the capacity by 1, not 2, and dF -1 raises it
					// by 0.5. A derivative of exactly zero still lowers it by 1.
					if (dF > 0)
						doubleCapF -= Math.min(step*dF, maxChange);
					else if (dF < 0)
						doubleCapF -= Math.max(step*dF, -maxChange);
					else
						doubleCapF -= 1;
				
					if (dW > 0)
						doubleCapW -= Math.min(step*dW, maxChange);
					else if (dW < 0)
						doubleCapW -= Math.max(step*dW, -maxChange);
					else
						doubleCapW -= 1;			

					// Capacities are kept as doubles so steps below 1 accumulate. The cast
					// truncates, so 3.7 becomes 3. The floors 1 and 2 are the same limits
					// isFeasibleCapacity enforces.
					capF = (int)Math.max(1,doubleCapF);
					capW = (int)Math.max(2,doubleCapW);
	                
					if (killed) {
						// Returns without writing the summary. The caller still closes out after
						// constraintOpt returns.
						return;
					}	           
				} // while	

				// Statistics of this run (sample)
				// i.e., noChange >= 3 (the derivative is changing little)
				// The algorithm did not stop due maximum number of iterations
				if (noChange >= 3) {
					// Accumulate results
					totCapF += capF;
					totCapW += capW;				
					nSamples++;
				} // if good sample

				this.capF = capF;
				this.capW = capW;

				// Run new optimization (or new sample)
			} // different optimization runs

		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		display.append ("\n\nOPTIMIZATION DONE!!");	
		// Display results of the last capacity for a single run
		if (nOptRuns == 1)
			lastDisplay ();

		display.append ("\n\n------------------------------------");
		// The summary is shown even for a single run, after lastDisplay.
		if (nSamples > 0) {
			display.append ("\nNumber of good samples:" + nSamples);
			display.append ("\nAve. Capacity F:" + totCapF/nSamples);
			display.append ("\nAve. Capacity W:" + totCapW/nSamples);
		}
		else
			display.append("\nNo good samples were obtained." +
									"\nAlgorithm did not converge.");
		
	}

	// Constraint Optimization for 1-stage models	
	void constraintOpt (int capF, double epsilon, double step, double maxChange, double simTime,
							double lambda, double penalty, double penaltyIncrease, int maxIterations, 
							double stop, int nOptRuns, FileWriter out) {
		
		// Feasibility: F
		if (!isFeasibleCapacity (capF))
			return;

		// Turn gradient multipliers on
		((FinishedPartQueue)BaseBlock.Blocks[2]).turnDerivativesON(nStages);
	   	
		int i, nIterations, noChange, nSamples, F0;
		double cost = 0, doubleCapF, totCapF;
		double dF, dptf, P;
		double l0, p0;
	   	
		dF = 10;
		totCapF = 0;
		nIterations = 0;
		doubleCapF = capF;
		noChange = 0;
		F0 = capF;
		nSamples = 0;
		l0 = lambda;
		p0 = penalty;
		
       	try {

			// Optimization runs from different starting points
			// i=1 means starting from the same initial capacities
			for (i=1; i<=nOptRuns; i++) {
       			display.append ("\n\nOptimization Run #" + i);
				out.write("\n\nOptimization Run #" + i +"\n");
				
				// Reset initial conditions
				noChange = 0;
				capF = F0;
				doubleCapF = F0;
				lambda = l0;
				penalty = p0;
				nIterations = 0;
				
				// Optimization algorithm
				while (noChange<3 && nIterations<maxIterations) {

					display.append ("\n"+(nIterations+1) +": F= " + capF + ";  Cost= ");

					// Set capacities
					((FinishedPartQueue)BaseBlock.Blocks[2]).setQueueCapacity(capF);

					// Simulation run length 
					simulate (simTime);			

					cost = getAveCost ();
					P = getStockoutProb ();
					dptf = ((FinishedPartQueue)BaseBlock.Blocks[2]).getDPTF();
	
					// Compute Lagrangian derivative estimator
					dF = costF*((FinishedPartQueue)BaseBlock.Blocks[2]).getDXpTF()
							- costD*((FinishedPartQueue)BaseBlock.Blocks[2]).getDXmTF()
							+ (lambda + penalty*(P - epsilon))*dptf;

					out.write("\n"+(++nIterations) +", " + capF + ", " 
								+ cost +", " + P +", " + dF
								+ ", " 	+ dptf +", " + lambda);
					out.flush();
						
					if (useLagrangian) {
				   		lambda += penalty*(P - epsilon);
						lambda = Math.max(0, lambda);
					}
					 penalty += penaltyIncrease;
						
					 displayCost (cost, P);
	                				              	
					if (dF > 0)
						doubleCapF -= Math.min(step*dF, maxChange);
					else if (dF < 0)
						doubleCapF -= Math.max(step*dF, -maxChange);
					else
						doubleCapF -= 1;

					capF = (int)Math.max(1,doubleCapF);

					// Check for stopping criteria: derivative update not changing
					if (Math.abs(dF) < stop)
						noChange++;
					else 
						noChange = 0;
	                				              	
					if (killed) {
						return;
					}	           
				} // while	

				// Statistics of this run (sample)
				// i.e., noChange >= 3 (the derivative is changing little)
				// The algorithm did not stop due maximum number of iterations
				if (noChange >= 3) {
					// Accumulate results
					totCapF += capF;
					nSamples++;
				} // if good sample

				this.capF = capF;

				// Run new optimization (or new sample)
			} // different optimization runs

		} catch (IOException e) {
			System.out.println("Error in saving results");
		} // end try
		
		display.append ("\n\nOPTIMIZATION DONE!!");	
		// Display results of the last capacity for a single run
		if (nOptRuns == 1)
			lastDisplay ();

		display.append ("\n\n------------------------------------");
		if (nSamples > 0) {
			display.append ("\nNumber of good samples:" + nSamples);
			display.append ("\nAve. Capacity F:" + totCapF/nSamples);
		}
		else
			display.append("\nNo good samples were obtained." +
									"\nAlgorithm did not converge.");
	}
			
	// Is the capacity vector valid?
	boolean isFeasibleCapacity (int cf, int cw) {
		if (cf < 1) {
			display.append("\n\nCapacity of finished goods cannot be < 1");
			return false;
		}
		// W counts the machine plus its input buffer. That is why callers pass capW-1 to the Queue
		// at block 2: W=5 gives a buffer of 4.
		if (cw < 2) {
			display.append("\n\nCapacity of work-in-process cannot be < 2");
			display.append("\n1 for the machine and at least 1 for the buffer");
			return false;
		}
		return true;
	}
			
	// For one stage models
	boolean isFeasibleCapacity (int cf) {
		if (cf < 1) {
			display.append("\n\nCapacity of finished goods cannot be < 1");
			return false;
		}
		return true;
	}
	
	//____________________________________________________________
	// Reset all model components and initialize relevant components
	void resetSimulation () {
		int nBlocks, i;
		
		// Event and Entity are reset before the blocks; initialize then activates the initial
		// events again.
		Event.reset();
		Entity.reset();
		
		nBlocks = BaseBlock.getNumBlocks();
		
		for (i=1;i<=nBlocks;i++) { 
			BaseBlock.Blocks[i].resetBlock();
		} // end for
	}
	
	//____________________________________________________________

	void addMLSupplierMachine(int out, RNG d, boolean blocking) {
		int[] outLinks = {out};
		// The new block is not stored here; the rest of the class reaches it only through
		// BaseBlock.Blocks.
		new SupplierMachine(outLinks, d, blocking);
	}
	
	void addMLSupplierMachine(int out, RNG d, int prtTp, boolean blocking) {
		int[] outLinks = {out};
		new SupplierMachine(outLinks, d, prtTp, blocking);
	}

	//____________________________________________________________
	
	void addMLQueue (int in, int out, int maxK) {
		int[] inLinks = {in};
		int[] outLinks = {out};
		new Queue (inLinks, outLinks, maxK);
	}

	//____________________________________________________________
		
	void addMLMachine (int in, int out, RNG d) {
		int[] inLinks = {in};
		int[] outLinks = {out};
		new Machine (inLinks, outLinks, d);
	}
	
	//____________________________________________________________
	
	void addMLFinishedPartQueue (int inP, int inO, int maxK) {
		// Order of inputs: the parts link first, then the orders link.
		int[] inLinks = {inP, inO};
		new FinishedPartQueue (inLinks, maxK);
	}
	
	//____________________________________________________________

	void addMLDemand (int out, RNG d, RNG q, int prtTp, double pr) {
		int[] outLinks = {out};
		new Demand(outLinks, d, q, prtTp, pr);
	}
	
	//____________________________________________________________

	void addMLDemand (int out, RNG d, RNG q, char lpf, int prtTp, double pr) {
		int[] outLinks = {out};
		new Demand(outLinks, d, q, lpf, prtTp, pr);
	}

	//__________________________________________________

	// Write Results of the simulations in file
	void writeCostParameters (FileWriter out1, FileWriter out2) {
		try {			
			out1.write("INVENTORY COST SIMULATION RESULTS (DISCRETE EVENT)\n");
			out1.write("\nCost F: " + costF);
			if (nStages > 1)
				out1.write("\nCost W: " + costW);
			out1.write("\nCost D: " + costD +"\n");


			out2.write("STOCKOUT PROBABILITY SIMULATION RESULTS (DISCRETE EVENT)\n");
			out2.write("\nCost F: " + costF);
			if (nStages > 1)
				out2.write("\nCost W: " + costW);
			out2.write("\nCost D: " + costD +"\n");
			
		} catch (IOException e) {
				System.out.println("Error in saving results");
		} // end try		
	}

	// Write Results of the simulations in file
	void writeCostParameters (FileWriter out) {
		try {			
			out.write("INVENTORY COST SIMULATION RESULTS (DISCRETE EVENT)\n");
			out.write("\nCost F: " + costF);
			if (nStages > 1)
				out.write("\nCost W: " + costW);
			out.write("\nCost D: " + costD +"\n");
			
		} catch (IOException e) {
				System.out.println("Error in saving results");
		} // end try		
	}

	// Write Results of the simulations in file
	void writeReport (FileWriter out) {

			double sysTime = getAveSystemTime ();
			double length = getAveNumberInSystem ();
	
			try {
					   
			   out.write("\nSIMULATOR VERIFICATION TEST  (DISCRETE EVENT)");
			   out.write("\nBuffer F Capacity: " + capF);
			   out.write("\nBuffer W Capacity: " + capW);
			   out.write("\nPart Throughput: " + getThroughput()); 
			   out.write("\nAve System Time: " + sysTime); 
			   out.write("\nAve number parts: " + length);
			   // Throughput times system time should be close to the average number of parts above
			   // (Little's law), as a check on the run.
			   out.write("\nNP (Little's Law): " + getThroughput()*sysTime);
			   out.write("\nAv Backlog: " + getAveBacklog()); 
			   out.write("\nAv order wait: " + getAveDemandWait());
			   out.write("\nStockout prob= " + getStockoutProb ());
			   out.write("\nCost= " + getAveCost());
			   out.write("\n-----------------------------------------------------------\n");

			} catch (IOException e) {
				System.out.println("Error in saving results");
			} // end try
	}

	// Reduce the number of digits in display
	void displayCost (double c) {
		long aux;
		// Truncates toward zero to three decimals: 12.34567 shows as 12.345 and -1.2349 as -1.234.
		aux = (long) (c*1000);
		c = aux/1000.0;
	  	display.append(Double.toString(c));         				              	
	}

	void displayCost (double c, double p) {
		long aux;
		aux = (long) (c*1000);
		c = aux/1000.0;
		// Probabilities up to 0.01 keep five decimals so small values do not show as 0. So
		// 0.004567 shows as 0.00456, while 0.2345 shows as 0.234.
		if (p > 0.01) { 
			aux = (long) (p*1000);
			p = aux/1000.0;
		}
		else {
			aux = (long) (p*100000);
			p = aux/100000.0;
		}
	  	display.append(Double.toString(c) + ";  Pst.= "+ Double.toString(p));         				              	
	}

	// Display values
	void lastDisplay () {
		double sysTime = getAveSystemTime ();
		display.append ("\nBuffer F Capacity: " + capF);
		if (nStages == 2)
			display.append ("\nBuffer W Capacity: " + capW);
		display.append ("\nPart Throughput: " + getThroughput());
		display.append ("\nAve System Time: " + sysTime);
		display.append ("\nAve number parts: " + getAveNumberInSystem());
		display.append ("\nNP (Little's Law): " + getThroughput()*sysTime);
		display.append ("\nAv Backlog: " + getAveBacklog());
		display.append ("\nAv order wait: " + getAveDemandWait());
		display.append ("\nStockout prob= " + getStockoutProb ());
		display.append ("\nCost= " + getAveCost());
	}

}

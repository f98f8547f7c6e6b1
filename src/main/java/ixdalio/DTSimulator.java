/*
 * Runs a step-by-step simulation of a production line feeding an output buffer X, optionally
 * through a middle buffer Y, where each step draws production and demand amounts and updates the
 * levels, sales, backlog and cost totals. Every simulate call first resets all totals in shared
 * fields, and the getters divide those totals by the number of steps, so they only mean something
 * after a run. When derivative evaluation is on, each step also adds to estimators with respect to
 * the capacities F and W. Brute-force plots, test reports and three gradient-descent optimizers
 * (plain, penalty and multiplier) call simulate repeatedly and read these getters. The public
 * entry points hand over to one-stage overloads when nStages is 1.
 */
package ixdalio;

import DES.RNG.DTMMCP;
import DES.RNG.DTMMCPE;
import DES.RNG.DTMMPP;
import DES.RNG.DTMMPPE;
import DES.RNG.RNG;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JTextArea;

/**
 * discrete time simulation of a one- or two-stage inventory system 
 **/
public class DTSimulator { 
  /**
   * In two stages, production2 feeds Y and production1 moves parts from Y into X; in one stage,
   * production1 feeds X directly and production2 is not drawn from. Each is rebuilt by
   * makeDistribution in the constructor.
   */
  RNG production1,
      production2,
      demand;         

  /**
   * time counts simulated steps and is the divisor of every average; stateX below zero means
   * backlogged demand, while stateY is only ever clipped from above.
   */
  double time,            // simulation tracker: time
         stateX,          // state of the output buffer (inventory level)
         stateY,          // state of the middle buffer (inventory level)
         prevX, prevY,    // previous levels, used for stockout computation
         costF,           // inventory cost of the X buffer ($/item) 
         costW,           // inventory cost of the Y buffer ($/item)
         costD,           // backlog cost for demand satisfaction ($/item)
         totInventoryX,   // to compute average output buffer inventory level
         totInventoryY,   // to compute average middle buffer inventory level
         totBacklog,      // to compute average number of backordered items 
         totStockoutTime, // to compute stockout probability  
         totSales,        // to compute average sales and compute throughput
         totCost;         // to compute average cost
    /**
     * Both fields are overwritten by each simulate call, so they hold the capacities of the latest
     * run.
     */
    int capF, capW;           // inventory capacities of both buffers

  /**
   * volatile makes a write from another thread, such as the UI calling stopSimulation, visible to
   * the running loops; resetSimulation clears neither flag, and nothing in this class sets killed
   * back to false.
   */
  volatile boolean evalDerivatives, // turn perturbation anlaysis on/off
          killed = false;  // true if user stopped simualtion

  JTextArea display;

  /**
   * Every report and optimization writes to this name; the brute-force plots also write a second
   * file named "Prob" followed by it.
   */
  String filename;

  /**
   * Any value other than 1 takes the two-stage path in the public entry points, though lastDisplay
   * and writeCostParameters test nStages>1.
   */
  int nStages;   // 1-stage or 2-stage simulation?

  /**
   * Chosen by penaltyOpt (false) or multiplierOpt (true) and read by constraintOpt to decide
   * whether lambda is updated each iteration.
   */
  boolean useLagrangian;

  // ******************** Instrumentation Information *******************

  // derivative estimators accumulated during the simulation
  double DXTF, // para total F debe accumular 
         DXpTF,
         DXmTF,
         DXTW, // para total W debe accumular
         DXpTW,
         DXmTW,
         DYTF, // para total F debe accumular
         DYTW,  // para total W debe accumular
         DPTF, // para total F debe accumular 
         DPTW; 
         
  
  /**
   * These flags are latches set by the derivative routines and carried from step to step; only
   * resetSimulation clears tauStar, and in one stage xFull is never cleared during a run.
   */
  boolean xFull,   // if Output buffer is at capacity 
          yFull,   // if Middle buffer is at capacity
          tauStar, // if the current arriving job is tau*
          cross;   // true if inventory X crossed zero in the last step 

  /**
   * Set when X reaches capacity while Y is neither full nor in the tauStar state; while set, DYTF
   * loses 1 per step until Y empties.
   */
  boolean tempY;       // used to keep track of left continuity

  /**
   * rate is the size of the last step's change in X, set by getPositive only when X changed sign;
   * count restarts at 0 each time X reaches capF.
   */
  double rate,         // rate of decrease (x)
         count;        // times Y emptied after being full since X was last full

 
  /** 
   * Simulator constructor:
   * @param cf cost/day of holding inventory in X buffer ($/part(time unit))
   * @param cw cost/day of holding inventory in W buffer ($/part(time unit))
   * @param cd cost/day of backlogged demands ($/part(time unit))
   * @param pr1 production process of the first machine
   * @param pr2 production process of the second machine  
   * @param dmd Process that generates demand
   * @param fn name of the output file
   * @param dis text area used for display purposes
   * @param nSt number of stages (1-stage or 2-stage simulation)
   **/ 
  public DTSimulator(double cf,double cw,double cd,RNG pr1,RNG pr2,RNG dmd,
                     String fn,JTextArea dis,int nSt) {

    costF = cf; 
    costW = cw;
    costD = cd;

    filename = fn;
    // display must be assigned before makeDistribution runs, because an unknown generator type
    // makes it append a message to the text area.
    display = dis;

    production1 = makeDistribution(pr1);
    production2 = makeDistribution(pr2);
    demand = makeDistribution(dmd);

    nStages = nSt;

    // Zeroing the totals here makes the getters return NaN (0/0) until a simulation has run.
    resetSimulation();
  }

  /**
   * The simulate methods replace these values with their own arguments, so these capacities only
   * matter to code that reads the fields before the next run.
   */
  public void setCapacities(int cf, int cw) {
     capF = cf;
    capW = cw;
  }
  
  /** returns cost/day of holding inventory (computed for the simulation runs) ***/
  public double getAveCost() {return totCost/time;}

  /** 
   * returns stockout probability (computed for the simulation runs)
   * Probability that inventory is on stockout
   **/
  public double getStockoutProb() {return totStockoutTime/time;}

  /**
   * returns average time in system (computed for the simulation runs) - used as a test statistic
   * Average time a part spends in the buffers
   * USING LITTLE law
   **/
  public double getAveSystemTime() {return (totInventoryX+totInventoryY)/totSales;}

  /**
   * returns average inventory (computed for the simulation runs) - used as a test statistic
   * Average number of items in the system (X and Y buffers)
   **/
  public double getAveNumberInSystem() {return (totInventoryX+totInventoryY)/time;}

  /**
   * returns average backlog (computed for the simulation runs) 
   * Average number of backlogged items
   **/
  public double getAveBacklog() {return totBacklog/time;}

  /**
   * returns total throughput (computed for the simulation runs)
   * Parts sold per time unit
   **/
  public double getThroughput() {return totSales/time;}

  /**
   * turns on derivative evaluation (for next simulation run)
   **/
  public void turnDerivativesON() {evalDerivatives = true;}

  /**
   * turns off derivative evaluation (for next simulation run)
   **/
  public void turnDerivativesOFF() {evalDerivatives = false;}

  /**
   * Loops check this flag after each full simulation, so a stop takes effect only once the current
   * run ends.
   */
  public void stopSimulation() {killed = true;}

  // **************** FOR SENSITIVITY ESTIMATES **************

  public double getDXTF() {return DXTF/time;}  

  /**
   * Each derivative getter divides its running sum by the number of steps, giving a per-step
   * average from the latest run; all of them are NaN before any run.
   */
  public double getDXpTF() {return DXpTF/time;}

  public double getDXmTF() {return DXmTF/time;}

  public double getDXTW() {return DXTW/time;}  

  public double getDXpTW() {return DXpTW/time;}

  public double getDXmTW() {return DXmTW/time;}

  public double getDYTF() {return DYTF/time;}

  public double getDYTW() {return DYTW/time;}

  public double getDPTF() {return DPTF/time;}

  public double getDPTW() {return DPTW/time;}
  

  // *********************************************************
  // ****************** 1-STAGE SIMULATION *******************
  //
  public void simulate(double endTime,int cF) {
    // Besides the totals, the reset clears the derivative latches so that no state leaks from a
    // previous run.
    resetSimulation();
    capF = cF;
    // Starting at time 0 with a test of time<=endTime, an integer endTime of 100 gives 101 steps
    // and time ends at 101.
    while(time<=endTime) {
       double B = production1.getNumber(),
              D = demand.getNumber();  // demand

       prevX = stateX; 
       // Sales serve the step's demand plus any backlog from this step's production plus any stock
       // on hand. Example: stateX=-3, D=2, B=4 gives min(5,4)=4 sales, and stateX becomes -1.
       double sales = Math.min(D+Math.max(0,-stateX),B+Math.max(0,stateX));
       // current state
       stateX = Math.min(capF,stateX+B-D);  // Update inventory level

       // A level of exactly 0 adds neither holding cost nor backlog and does not count as a
       // stockout step.
       if(stateX>0) {
         totInventoryX += stateX; 
         totCost       += costF*stateX; // inventory has a cost
       }

       // stateX is negative here, so subtracting it adds the backlog size; totStockoutTime counts
       // steps that end in backlog.
       if(stateX<0) { // backlog has a different cost totBacklog
         totBacklog    -= stateX;
         totCost       -= costD*stateX;
         totStockoutTime++;
       }

       totSales += sales;
       // time is advanced before the derivative step so that the derivative sums and the divisor
       // cover the same number of steps.
       time++; // Advance the time 
       
       // getPositive inside this call compares prevX with the new stateX, so it has to run after
       // the state update.
       if(evalDerivatives) evaluate1StageDerivatives();
    }
 } 
 
  /**
   * Updates the one-stage derivative sums after each step, using the sign pattern of X across the
   * step and the xFull latch.
   */
  void evaluate1StageDerivatives() {
      // getPositive also sets cross and rate, which are read just below, so it has to be called
      // first.
      double positive = getPositive(),
             negative = 1-positive;       

       // When X crossed zero in this step, 1/rate is subtracted; rate can't be 0 here, because a
       // crossing needs one level at or above 0 and the other below it.
       if(cross) {
             DPTF-=1/rate;
       }
       
       // Once X has been full, every later step adds 1 to DXTF and splits that 1 into the
       // nonnegative share and the negative share of the step.
       if(xFull) {
           DXTF += 1;
           DXpTF += positive;
           DXmTF += negative;
       }
       
       // The latch is set after the sums, so the step in which X first reaches capF is not
       // counted; counting starts with the next step.
       if(stateX == capF) {
           xFull = true;
       }
  }
  
 

  // *****************************************************
  // ****************** 2-STAGE SIMULATION ***************

  /**
   * runs simulation
   * @param endTime total time the machines will be simulated
   * @param cF output buffer capacity
   * @param cW capacity of intermediate buffer
   **/
  public void simulate(double endTime,int cF,int cW) {
    resetSimulation();
    capF = cF;
    capW = cW;
    while(time<=endTime) {
       double B1 = production1.getNumber(),
              B2 = production2.getNumber(),
              D = demand.getNumber();  // demand

       prevX = stateX; prevY = stateY;
       // Machine 1 can't move more parts than Y holds at the start of the step; demand2 starts as
       // D minus the old X level and is completed after X is updated.
       double prod1 = Math.min(stateY,B1),
              demand2 =D - stateX;
       double sales = Math.min(D+Math.max(0,-stateX),prod1+Math.max(0,stateX));
       // current state
       stateX = Math.min(capF,stateX+prod1-D);  // Update inventory level
       // After this, demand2 equals the parts that actually entered X: prod1 when X is not
       // clipped, and less when X hits capF. Example: oldX=4, capF=5, prod1=3, D=1 gives stateX=5
       // and demand2=1-4+5=2, so one part stays in Y.
       demand2 += stateX;
       // Since demand2 is at most prod1, which is at most the old Y level, Y falls at most to its
       // old level plus B2 before being clipped at capW.
       stateY = Math.min(capW,stateY+B2-demand2);

       if(stateX>0) {
         totInventoryX += stateX; 
         totCost       += costF*stateX; // inventory has a cost
       }

       // Y is never backlogged, so its whole level is charged costW on every step, including a
       // level of 0.
       totInventoryY += stateY; 
       totCost       += costW*stateY; // inventory has a cost

       if(stateX<0) { // backlog has a different cost totBacklog
         totBacklog    -= stateX;
         totCost       -= costD*stateX;
         totStockoutTime++;
       }

       totSales += sales;
       time++; // Advance the time 

       // The two-stage derivative step reads prevX, prevY and the new levels, so it has to follow
       // the state update.
       if(evalDerivatives) evaluate2StageDerivatives();
    }
 }
  
 
 /**
  * keeps track of derivative information for the 2-stage system
  */
  void evaluate2StageDerivatives() {
      // Sets cross and rate for the crossing term below, the same as in the one-stage routine.
      double positive = getPositive(),
             negative = 1-positive;        

     // count is the number of times Y emptied after being full since X last reached capacity, and
     // it is added to the W-related sums on every step.
     DXTW += count;
     DXpTW += count*positive;
     DXmTW += count*negative;

     // A crossing of zero by X subtracts 1/rate from DPTF and count/rate from DPTW.
     if(cross) {
         DPTF-=1/rate;
         DPTW-=count/rate;
     }
      
     // yFull is only set in the else branch, so DYTW starts counting on the step after Y reaches
     // capW; when Y empties, the latch clears and count grows by one.
     if(yFull) { // tauY = arrival time when inventoryY=capY
         DYTW += 1;
         if(stateY == 0) {
             yFull = false;
             count++;
         }
     } else if(stateY == capW) { // arrival time when inventoryY=capY
         yFull = true;
     }
     
     // Inside this block tauStar is false, so it is Y reaching 0 that clears tempY.
     if (tempY && !tauStar) {
         DYTF -= 1;
         if(tauStar || stateY==0) {
            tempY = false;
         }
     }
      
     // DXTF counts each step after X was full, or after tauStar was set; when Y is empty and
     // tauStar is not set, xFull is cleared, while a Y level at capW sets tauStar for good.
     if(xFull || tauStar) {
         DXTF += 1;
         DXpTF += positive;
         DXmTF += negative;
         
         if(stateY == capW) {
             tauStar = true;
         } if(stateY==0 && !tauStar) {
             xFull=false;
         }
     }
     
     // Reaching capF restarts count, which sets DXTW's per-step term back to 0.
     if(stateX == capF) {
         xFull = true;
         count = 0;
         // tempY is only started when Y is below capW and tauStar is not set; otherwise the DYTF
         // decrement is skipped.
         if(stateY==capW || tauStar) {
             // do nothing
         } else {
             tempY = true; // arrives when state liness is not empty
         }
     }
  }

  /**
   * Returns the share of the last step during which X was at or above zero, treating X as a
   * straight line from prevX to stateX, and sets cross and rate. Example: prevX=2, stateX=-2 gives
   * rate 4 and 0.5; prevX=-1, stateX=3 gives 3/4.
   */
  double getPositive() {
     // Positive binary variable q(m) for Q1
     // for SQ1 equals probability of not getting stockout
     if(stateX>=0 && prevX>=0) {cross = false; return 1;}
     if(stateX<0 && prevX<0) {cross = false; return 0;}
     // Only steps where X changed sign reach here, so prevX-stateX is nonzero and neither division
     // can be by zero.
     cross = true;
     rate = Math.abs(prevX-stateX);
     return (prevX>=0)?prevX/(prevX-stateX):stateX/(stateX-prevX);
  }
  
  /**
   * outputs a txt file with cost and probability of stockout as a function of parameters capF and capW
   * @param maxF maximum capacity for warehouse F 
   * @param maxW maximum capacity for warehouse W    
   * @param nPtsF number of capF values to simulate
   * @param nPtsW number of capW values to simulate
   * @param simTime total time the machines will be simulated
   * @param repetitions number of simulation repetitions
   * @param stockout  whether the stockout probability file is also written
   */
 public void plotInventoryCostReport(int maxF,int maxW,int nPtsF,int nPtsW,
                                        double simTime,int repetitions,boolean stockout) {
    // The one-stage overload takes no W range, so maxW and nPtsW are ignored there.
    if(nStages==1) {
      plotInventoryCostReport(maxF,nPtsF,simTime,repetitions,stockout);
      return;
    }

    // Integer division sets the grid. Example: maxF=100 and nPtsF=10 give F=10,20,...,100; maxW=20
    // and nPtsW=10 give W=2,4,...,20.
    int stepF = maxF/nPtsF,
        stepW = maxW/nPtsW;          // detail level w/respect to an integer


    display.setText("PLOT INVENTORY COST VS BUFFER SIZE\nDISCRETE TIME SIMULATOR\n\n");

    try {
        File file = new File(filename);
        FileWriter out = new FileWriter(file);
        // The probability file is opened, and so created or emptied, even when stockout is false;
        // its header and data are only written when stockout is true.
        File fileP = new File("Prob"+filename);
        FileWriter outP = new FileWriter(fileP);

        if(stockout)
           writeCostParameters(out,outP);
        else writeCostParameters(out);

        // The first data line lists the W values as column headers, and the W loop below must use
        // the same bounds so that each cell lines up with its header.
        for(int W=Math.max(2,stepW);W<=maxW;W+=stepW) 
           out.write(", "+W);

        if(stockout) {
           for(int W=Math.max(2,stepW);W<=maxW;W+=stepW)
           outP.write(", "+W);
        }

        double cost = 0,
               stockoutProb = 0;

        // Each row starts with its F value, followed by one averaged cell per W.
        for(int F=stepF;F<=maxF;F+=stepF) {
          out.write("\n"+F+", ");
          if(stockout)        outP.write("\n"+F+", ");

          for(int W=Math.max(2,stepW);W<=maxW;W+=stepW) {
            display.append("\nW= "+W+"; F= "+F+"...");
            cost = 0; stockoutProb = 0;
            // Every cell averages the costs and stockout probabilities of repetitions separate
            // runs; each run reseeds nothing, so the generators keep advancing from run to run.
            for (int i = 0; i < repetitions; i++) {
               simulate(simTime,F,W);
               cost += getAveCost(); 
               stockoutProb += getStockoutProb();          

               // A stop closes both files and returns at once, so the current cell and the "DONE"
               // message are never written.
               if(killed) {
                   out.close();
                   outP.close();
                   return;
               }
            }         

            // flush after each cell keeps finished results in the file if a later step fails or
            // the run is stopped.
            out.write((cost/repetitions) + ", ");
            out.flush();

            if(stockout) {
              outP.write((stockoutProb/repetitions)+ ", ");
              outP.flush();
            }
          }				
        } // F-loop...


        out.close();
        outP.close();
    } catch(IOException e){System.out.println("Error in saving results");
                           display.append("\n\nError in saving results"); return;}

    display.append("\n\nBRUTE FORCE PLOT DONE!!");
 }



  void  plotInventoryCostReport(int maxF,int nPtsF,double simTime,int repetitions,boolean stockout) {
    // Gives one row per F value, with one averaged cost in each row and no header row of column
    // values.
    int stepF = maxF/nPtsF;            // detail level w/respect to an integer


    display.setText("PLOT INVENTORY COST VS BUFFER SIZE\nDISCRETE TIME SIMULATOR\n\n");

    try {
        File file = new File(filename);
        FileWriter out = new FileWriter(file);

        File fileP = new File("Prob"+filename);
        FileWriter outP = new FileWriter(fileP);

        if(stockout) writeCostParameters(out,outP);
        else         writeCostParameters(out);

        double cost = 0,
               stockoutProb = 0;

        for(int F=stepF;F<=maxF;F+=stepF) {
          out.write("\n"+F+", ");
          if(stockout) outP.write("\n"+F+", ");
          // The sums are cleared for every F, so each row averages only its own repetitions.
          cost = 0;
          stockoutProb = 0;
          for (int i = 0; i < repetitions; i++) {
             simulate(simTime,F);
             cost += getAveCost(); 
             stockoutProb += getStockoutProb();          

             if(killed) {
                 out.close();
                 outP.close();
                 return;
             }
          }

          out.write((cost/repetitions) + ", ");
          out.flush();
          if(stockout) {
              outP.write((stockoutProb/repetitions)+ ", ");
              outP.flush();
          }
        }		

        out.close();
        outP.close();
     }catch(IOException e){System.out.println("Error in saving results");
                          display.append("\n\nError in saving results"); return;}

    display.append("\n\nBRUTE FORCE PLOT DONE!!");
  }

// ********************* TESTING ******************************

  public void testReport(int capF, int capW,double simTime) {
    // The public caller does the stage dispatch; the one-stage overload writes its own header to
    // the display.
    if(nStages==1) {
      testReport(capF,simTime); 
      return;
    }

    this.capF = capF;
    this.capW = capW;

    display.setText("DISCRETE TIME SIMULATOR VERIFICATION TEST\n");
    display.append("\nF= "+capF+"; W= "+capW+"...");
    display.repaint();
    // simulate sets capF and capW again, so the field assignments above only matter to anything
    // that reads them before the run.
    simulate(simTime,capF,capW);
     
    try {
      File file = new File(filename);
      FileWriter out = new FileWriter(file);
      writeReport(out);
      out.close();
    }catch(IOException e){System.out.println("Error in saving results");}

    // The progress line is replaced by the final statistics from lastDisplay.
    display.setText("DISCRETE TIME SIMULATOR VERIFICATION TEST\n");
    lastDisplay(); 
    display.append("\n\nTEST SIMULATION DONE!!");
  }

  /**
   * writeReport still writes capW, which holds whatever value the field last had.
   */
  void testReport(int capF,double simTime) {
    this.capF = capF;

     
    display.setText("DISCRETE TIME SIMULATOR VERIFICATION TEST\n");
    display.append("\nF= "+capF+"...");
    display.repaint();
    simulate(simTime,capF);
     
    try {
      File file = new File(filename);
      FileWriter out = new FileWriter(file);
      writeReport(out);
      out.close();
    }catch(IOException e){System.out.println("Error in saving results");}
    System.out.println("\n\n\t\tTEST SIMULATION DONE!!");


    display.setText("DISCRETE TIME SIMULATOR VERIFICATION TEST\n");
    lastDisplay(); 
    display.append("\n\nTEST SIMULATION DONE!!");
  }

  /**
   * The header is written before the dispatch, so the one-stage overload only appends to it.
   */
  public void testDerivatives(int capF,int capW,double simTime) {
    display.setText("DERIVATIVE TEST DISCRETE TIME SIMULATION\n\n");

    this.capF = capF;
    this.capW = capW;
    if(nStages==1) {
      testDerivatives(capF,simTime); 
      return;
    }

    display.append("\nF= "+capF+"; W= "+capW+"...");
    display.repaint();
    // Derivative evaluation stays on after this method returns, so later runs keep paying for the
    // derivative work.
    turnDerivativesON();
    simulate(simTime,capF,capW);
     
    try {
      File file = new File(filename);
      FileWriter out = new FileWriter(file);
      writeReport(out);
      out.write("\nDXTF= "+getDXTF());
      out.write("\nDXpTF= "+getDXpTF());
      out.write("\nDXmTF= "+getDXmTF());
      out.write("\nDYTW= "+getDYTW());
      out.write("\nDXTW= "+getDXTW());
      out.write("\nDXpTW= "+getDXpTW());
      out.write("\nDXmTW= "+getDXmTW());
      out.write("\nDYTF= "+getDYTF());
      out.write("\nDPTF= "+getDPTF());
      out.write("\nDPTW= "+getDPTW());
      out.close();
    }catch(IOException e){System.out.println("Error in saving results");}

    display.setText("DERIVATIVE SIMULATION VERIFICATION TEST\nDISCRETE TIME\n");
    lastDisplay(); 
    display.append("\nDXTF= "+getDXTF());
    display.append("\nDXpTF= "+getDXpTF());
    display.append("\nDXmTF= "+getDXmTF());
    display.append("\nDYTW= "+getDYTW());
    display.append("\nDXTW= "+getDXTW());
    display.append("\nDXpTW= "+getDXpTW());
    display.append("\nDXmTW= "+getDXmTW());
    display.append("\nDYTF= "+getDYTF());
    display.append("\nDPTF= "+getDPTF());
    display.append("\nDPTW= "+getDPTW());
    display.append("\nDERIVATIVE TEST DONE!!");
  }

  /**
   * Writes only the F-related estimators, since the one-stage routine adds nothing to the W or Y
   * sums.
   */
  void testDerivatives(int capF,double simTime) {
    display.append("\nF= "+capF+"...");

    this.capF = capF;

    display.repaint();
    turnDerivativesON();
    simulate(simTime,capF);
     
    try {
      File file = new File(filename);
      FileWriter out = new FileWriter(file);
      writeReport(out);
      out.write("\nDXTF= "+getDXTF());
      out.write("\nDXpTF= "+getDXpTF());
      out.write("\nDXmTF= "+getDXmTF());
      out.write("\nDPTF= "+getDPTF());
      out.close();
    }catch(IOException e){System.out.println("Error in saving results");}

    display.setText("DERIVATIVE SIMULATION VERIFICATION TEST\nDISCRETE TIME\n");
    lastDisplay(); 
    display.append("\nDXTF= "+getDXTF());
    display.append("\nDXpTF= "+getDXpTF());
    display.append("\nDXmTF= "+getDXmTF());
    display.append("\nDPTF= "+getDPTF());
    display.append("\nDERIVATIVE TEST DONE!!");
  }

// *********************************************************
// ********************** OPTIMIZATION ***************************

public void noConstraintOpt(int capF,int capW,double simTime,double step,double maxChange,
        int maxIterations,double stop,int nOptRuns) {
 
  display.setText("NO CONSTRAINT OPTIMIZATION\nDISCRETE TIME SIMULATOR\n");    
  // The header set above stays in place for the one-stage overload, which does not set its own.
  if(nStages==1) {noConstraintOpt(capF,simTime,step,maxChange,maxIterations,stop,nOptRuns); return;}
 
  turnDerivativesON();
  double  dF,dW,cost=0,doubleCapF=capF,doubleCapW=capW;
  double totCapF = 0, totCapW = 0;
  int nIterations=0;
  
  int F0 = capF, W0 = capW;
  
  int noChange = 0; int nSamples = 0;
 
 try{
   File file = new File(filename);
   FileWriter out = new FileWriter(file);
 
   out.write("NO CONSTRAINT OPTIMIZATION\nDISCRETE TIME SIMULATOR\n\n");
   out.write("Iter, Theta W, Theta F, Cost, dW, dF");

   // Each run starts from the same F0 and W0; since the generators are not reset, runs differ only
   // in the random draws they receive.
   for (int i = 1; i <= nOptRuns; i++) {
       display.append("\n\nOptimization Run #" + i);
       out.write("\n\nOptimization Run #" + i + "\n");
       
       capF = F0; capW = W0;
       doubleCapF = F0; doubleCapW = W0;
       noChange = 0; nIterations=0;
    // A run ends after three iterations in a row with a small gradient, or after maxIterations
    // iterations, whichever comes first.
    while (noChange < 3 && nIterations < maxIterations) {
        display.append("\n"+(nIterations+1)+": W= "+capW+";  F= "+capF+";  Cost= ");
        
        simulate(simTime,capF,capW);
        // compute new derivative...
        cost = getAveCost();
        // Both gradient estimates weight the per-step derivative averages by the matching cost
        // rates: holding cost where X was nonnegative, backlog cost where it was negative, and
        // middle-buffer cost through the Y terms.
        dF = costF*getDXpTF()-costD*getDXmTF() 
                +costW*getDYTF();  
        dW = costF*getDXpTW()-costD*getDXmTW()  + costW*getDYTW();
        
       
        out.write("\n" 
                    + ++nIterations + ", "                    
                    + capW + ", "
                    + capF + ", "
                    + cost + ", "
                    + dW + ", "
                    + dF);
            out.flush();
            
                    
        // check for convergence
        if (Math.sqrt(dF * dF + dW * dW) < stop) {
            // The convergence test uses the Euclidean norm of (dF, dW) from this iteration, before
            // the capacities move.
            noChange++;
        } else {
            noChange = 0;
        }
      
        displayCost(cost);
        
        // computes revised capacities
        if (dF > 0) {
            // The move is step times the gradient, capped at maxChange and made against the
            // gradient's sign. Example: step=0.5, dF=10, maxChange=3 lowers F by 3; dF=-4 raises
            // it by 2.
            doubleCapF -= Math.min(step * dF, maxChange);
        } else if(dF<0) {
            doubleCapF -= Math.max(step * dF, -maxChange);
        } else      {
            // An exactly zero derivative still lowers the capacity by one unit.
            doubleCapF--;
        }

        if (dW > 0) {
            doubleCapW -= Math.min(step * dW, maxChange);
        } else if(dW<0) {
            doubleCapW -= Math.max(step * dW, -maxChange);
        } else      {
            doubleCapW--;
        }
        
        // The double values keep fractional progress between iterations, while the simulated
        // capacities are truncated integers of at least 1.
        capF = (int)Math.max(1,doubleCapF);
        capW = (int)Math.max(1,doubleCapW);

        // On a stop the file is closed and the method returns, so no run summary is shown.
        if(killed) {
          out.close();
          return;
        }
    }
    
    // store cap if convergence happens
    if(noChange>=3) {
        // Only runs that met the three-small-gradient rule count toward the averaged capacities.
        totCapF += capF;
        totCapW += capW;
        nSamples++;
    }
    
    // Each run leaves its final capacities in the fields; lastDisplay then shows these updated
    // values next to statistics from the last simulation, which used the capacities before the
    // final update.
    this.capF = capF;
    this.capW = capW;
   }
   out.close();
  } catch(IOException e){System.out.println("Error in saving results");}
  
  display.append("\n\nOPTIMIZATION DONE!!");
  
  // With a single run the detailed statistics are shown; with several runs, the average capacity
  // over the converged runs is shown.
  if(nOptRuns == 1) lastDisplay();
  else { 
      display.append("\n\n------------------------------------");
      if(nSamples>0) {
          display.append("\nNumber of good samples:"+nSamples);
          display.append("\nAve. Capacity F:"+totCapF/nSamples);
          display.append("\nAve. Capacity W:"+totCapW/nSamples); 
      } else {
          display.append("\nNo good samples were obtained."
                  + "\nAlgorithm did not converge.");
      }
  }
}
 
/**
 * One-stage version of the same descent, on F alone; here the convergence check uses |dF| and
 * comes after the capacity update.
 */
void noConstraintOpt(int capF,double simTime,double step,double maxChange,
                           int maxIterations,double stop,int nOptRuns) {
  
  turnDerivativesON();
  double  dF=10,cost=0,doubleCapF=capF;
  int nIterations = 0; double totCapF = 0;
  
  int noChange = 0;
  int F0 = capF;
  
  int nSamples = 0;
 
  try{
    File file = new File(filename);
    FileWriter out = new FileWriter(file);
    
    out.write("NO CONSTRAINT OPTIMIZATION\nDISCRETE TIME SIMULATOR\n\n");
    out.write("Iter, Theta F, Cost, dF");

 
    for (int i = 1; i <= nOptRuns; i++) {
        display.append("\n\nOptimization Run #" + i);
        out.write("\n\nOptimization Run #" + i + "\n");
        capF = F0; doubleCapF = F0;
        noChange = 0; nIterations=0;
        while (noChange < 3 && nIterations < maxIterations) {
       
            display.append("\n"+(nIterations+1)+": F= "+capF+";  Cost= ");
     
            simulate(simTime,capF);
            // compute new derivative...
            cost = getAveCost();
            // There are no Y or middle-buffer terms, because one stage has no W buffer.
            dF = costF*getDXpTF()-costD*getDXmTF();  
            
             out.write("\n" 
                    + ++nIterations + ", "                    
                    + capF + ", "
                    + cost + ", "
                    + dF);
            out.flush();
            
            displayCost(cost);
           
            if (dF > 0) {
                doubleCapF -= Math.min(step * dF, maxChange);
            } else if(dF<0) {
                doubleCapF -= Math.max(step * dF, -maxChange);
            } else      {
                doubleCapF--;
            }
            
            capF = (int)Math.max(1,doubleCapF);
       
            if (Math.abs(dF) < stop) {
                noChange++;
            } else {
                noChange = 0;
            }

            if(killed) {
              out.close();
              return;
            }
        }

    // store cap if convergence happens
    if(noChange>=3) {
        totCapF += capF;
        nSamples++;
    }
    }

    // This runs once after all runs, so the fields end up with the last run's final F.
    this.capF = capF;
    this.capW = capW;
    out.close();
    
   } catch(IOException e){System.out.println("Error in saving results");}
    
  display.append("\n\nOPTIMIZATION DONE!!");
  
  if(nOptRuns == 1) lastDisplay();
  else {
      display.append("\n\n------------------------------------");
      if(nSamples>0) {
          display.append("\nNumber of good samples:"+nSamples);
          display.append("\nAve. Capacity F:"+totCapF/nSamples);
      } else {
          display.append("\nNo good samples were obtained."
                  + "\nAlgorithm did not converge.");
      }
  }
}


public void penaltyOpt(int capF,int capW,double epsilon,double step,double maxChange,double simTime, 
                   double penalty,double penaltyIncrease,int maxIterations,double stop,int nOptRuns) {
 
  display.setText("OPTIMIZATION WITH PENALTY METHOD\nDISCRETE TIME SIMULATOR\n\n");        
  // Penalty method: lambda is fixed at 0 by the calls below, and only the penalty weight grows
  // from one iteration to the next.
  useLagrangian = false;

  try
  { 
   File file = new File(filename);
   FileWriter out = new FileWriter(file);
    out.write("OPTIMIZATION WITH PENALTY METHOD\nDISCRETE TIME SIMULATOR\n\n");
    if(nStages==2) {
      out.write("Iter, Theta W, Theta F, Cost, Pr. Stockout, dW, dF, DPTF, DPTW, Lambda");
      // constraintOpt writes the data rows but never closes out, so closing stays with this
      // method, also after a stop.
      constraintOpt(capF,capW,epsilon,step,maxChange,simTime,0,penalty,penaltyIncrease,maxIterations,stop,nOptRuns,out);
    } else {
      out.write("Iter, Theta F, Cost, Pr. Stockout, dF, DPTF, Lambda");
      constraintOpt(capF,epsilon,step,maxChange,simTime,0,penalty,penaltyIncrease,maxIterations,stop,nOptRuns,out);
    }
    
    out.close();
  }catch(IOException e){System.out.println("Error in saving results");}
}

public void multiplierOpt(int capF,int capW,double epsilon,double step,double maxChange,double simTime, 
                   double lambda,double penalty,double penaltyIncrease,
                   int maxIterations,double stop,int nOptRuns) {
  display.setText("OPTIMIZATION WITH MULTIPLIER METHOD\nDISCRETE TIME SIMULATOR\n");  
  // Multiplier method: constraintOpt raises lambda by penalty times the constraint excess on each
  // iteration.
  useLagrangian = true;

  try {
      File file = new File(filename);
      FileWriter out = new FileWriter(file);
      out.write("OPTIMIZATION WITH MULTIPLIER METHOD\nDISCRETE TIME SIMULATOR\n\n");

      if (nStages == 2) {
          out.write("Iter, Theta W, Theta F, Cost, Pr. Stockout, dW, dF, DPTF, DPTW, Lambda");
          constraintOpt(capF, capW, epsilon, step, maxChange, simTime, lambda,
                  penalty, penaltyIncrease, maxIterations, stop, nOptRuns, out);
      } else {
          out.write("Iter, Theta F, Cost, Pr. Stockout, dF, DPTF, Lambda");
          constraintOpt(capF, epsilon, step, maxChange, simTime, lambda,
                  penalty, penaltyIncrease, maxIterations, stop, nOptRuns, out);
      }
      
      out.close();
  }catch(IOException e){System.out.println("Error in saving results");}
}

// constraint optimization shared by the multiplier and penalty methods,
// for 1 and 2 stages. 

void constraintOpt(int capF, int capW,double epsilon,double step,double maxChange,
        double simTime,  double lambda,double penalty,double penaltyIncrease,
        int maxIterations,double stop,int nOptRuns,FileWriter out) {
 
  // Derivative evaluation has to be on, because the gradient reads the DP and DX estimators from
  // every run.
  turnDerivativesON();
  double  dF,dW,cost=0;
  int nIterations = 0;
  double doubleCapF = capF,doubleCapW = capW;
  double totCapF = 0, totCapW = 0;

 int noChange = 0;
 int F0 = capF, W0 = capW;
 
 // The starting lambda and penalty are kept so that every optimization run begins with the same
 // values.
 double l0 = lambda, p0 = penalty;
 
 int nSamples = 0;
 
 try
  { 
   for (int i = 1; i <= nOptRuns; i++) {
       display.append("\n\nOptimization Run #" + i);
       out.write("\n\nOptimization Run #" + i + "\n");
       
       noChange = 0;
       capF = F0; capW = W0; 
       doubleCapF = F0; doubleCapW = W0;
       lambda = l0; penalty = p0;
       nIterations=0;

       while (noChange < 3 && nIterations < maxIterations) {
           display.append("\n"+(nIterations+1)
                   +": W= "+capW+";  F= "+capF+";  Cost= ");

           simulate(simTime,capF,capW);
           // compute new derivative...
           cost = getAveCost();
           double Pstockout = getStockoutProb();
           // The stockout term adds (lambda + penalty*(P - epsilon)) times the derivative of the
           // stockout probability, so it pushes toward more capacity when P exceeds epsilon and
           // toward less when P is below it.
           dF = costF*getDXpTF()-costD*getDXmTF() 
                   +costW*getDYTF()+(lambda+penalty*(Pstockout-epsilon))*getDPTF();  
           dW = costF*getDXpTW()-costD*getDXmTW()  
                   + costW*getDYTW()+(lambda+penalty*(Pstockout-epsilon))*getDPTW();

           // The lambda in this row is the value used for this iteration's gradient, before the
           // update below.
           out.write("\n" 
                   + ++nIterations + ", "                    
                   + capW + ", "
                   + capF + ", "
                   + cost  + ", "
                   + Pstockout + ", "
                   + dW + ", "
                   + dF + ", "
                   + getDPTF() + ", "
                   + getDPTW() + ", "
                   + lambda);
           out.flush();


           // check for convergence
           if (Math.sqrt(dF * dF + dW * dW) < stop) {
               noChange++;
           } else {
               noChange = 0;
           }
           
           // Example: lambda=0, penalty=10, P=0.08, epsilon=0.05 gives lambda=0.3; a negative
           // result is clamped to 0.
           if(useLagrangian) {lambda+=penalty*(Pstockout-epsilon); lambda = Math.max(0,lambda);}
           // The penalty weight grows on every iteration under both methods.
           penalty+=penaltyIncrease;
           
           displayCost(cost,Pstockout);

           // computes revised capacities
           if (dF > 0) {
               doubleCapF -= Math.min(step * dF, maxChange);
           } else if(dF<0) {
               doubleCapF -= Math.max(step * dF, -maxChange);
           } else      {
               doubleCapF--;
           }

           if (dW > 0) {
               doubleCapW -= Math.min(step * dW, maxChange);
           } else if(dW<0) {
               doubleCapW -= Math.max(step * dW, -maxChange);
           } else      {
               doubleCapW--;
           }
           
           capF = (int)Math.max(1,doubleCapF);
           capW = (int)Math.max(1,doubleCapW);

           // Returns without closing out or showing the summary; the caller closes the file.
           if(killed) {
             return;
           }
       }
       
        // store cap if convergence happens
        if(noChange>=3) {
            totCapF+=capF;
            totCapW+=capW;
            nSamples++;
        }
    
        this.capF = capF;
        this.capW = capW;     
   }
  } catch(IOException e){System.out.println("Error in saving results");}
  
  display.append("\n\nOPTIMIZATION DONE!!");
  if(nOptRuns == 1) lastDisplay();
  else { 
      display.append("\n\n------------------------------------");
      if(nSamples>0) {
          display.append("\nNumber of good samples:"+nSamples);
          display.append("\nAve. Capacity F:"+totCapF/nSamples);
          display.append("\nAve. Capacity W:"+totCapW/nSamples); 
      } else {
          display.append("\nNo good samples were obtained."
                  + "\nAlgorithm did not converge.");
      }
  }
}
 
void constraintOpt(int capF,double epsilon,double step,double maxChange,double simTime, double lambda,
               double penalty,double penaltyIncrease, int maxIterations,double stop,int nOptRuns,
                     FileWriter out) {
  turnDerivativesON();
  double  dF=10,cost=0;
  int nIterations = 0;
  double doubleCapF = capF;
  double totCapF = 0;
  int noChange = 0;
  int F0 = capF;
  
    int nSamples = 0;
  
  double l0 = lambda, p0 = penalty;
  
 try
  { 
      
    for (int i = 1; i <= nOptRuns; i++) {
        display.append("\n\nOptimization Run #" + i);
        out.write("\n\nOptimization Run #" + i + "\n");
        
        noChange = 0;
        capF = F0; doubleCapF = F0;
        lambda = l0; penalty = p0;
        nIterations=0;
       
        while (noChange < 3 && nIterations < maxIterations) {
            display.append("\n"+(nIterations+1)+": F= "+capF+";  Cost= ");

            simulate(simTime,capF);
            // compute new derivative...
            cost = getAveCost();
            double Pstockout = getStockoutProb();
            // Same augmented gradient as in two stages, with only the F terms.
            dF = costF*getDXpTF()-costD*getDXmTF() 
                       +(lambda+penalty*(Pstockout-epsilon))*getDPTF();  

            out.write("\n" 
                       + ++nIterations + ", "                    
                       + capF + ", "
                       + cost  + ", "
                       + Pstockout + ", "
                       + dF + ", "
                       + getDPTF() + ", "
                       + lambda);
            out.flush();
            
            // lambda is only updated under the multiplier method and never goes below 0.
            if(useLagrangian) {
                lambda+=penalty*(Pstockout-epsilon); 
                lambda = Math.max(0,lambda);
            }
          
            penalty+=penaltyIncrease;
            
            displayCost(cost,Pstockout);
            
            // computes revised capacities
            if (dF > 0) {
                doubleCapF -= Math.min(step * dF, maxChange);
            } else if(dF<0) {
                doubleCapF -= Math.max(step * dF, -maxChange);
            } else      {
                doubleCapF--;
            }
            
            capF = (int)Math.max(1,doubleCapF);
 
            // check for convergence
            if (Math.abs(dF) < stop) {
                noChange++;
            } else {
                noChange = 0;
            }

            // A stop leaves capF unsaved in the field for this run, and no summary is shown.
            if(killed) {
              return;
            }
        }
        
        // store cap if convergence happens
        if(noChange>=3) {
            totCapF+=capF;
            nSamples++;
        }
    
        this.capF = capF;
       
    }
  } catch(IOException e){System.out.println("Error in saving results");}
  
  display.append("\n\nOPTIMIZATION DONE!!");
    if(nOptRuns == 1) lastDisplay();
    else {
        display.append("\n\n------------------------------------");
        if(nSamples>0) {
            display.append("\nNumber of good samples:"+nSamples);
            display.append("\nAve. Capacity F:"+totCapF/nSamples);
        } else {
            display.append("\nNo good samples were obtained."
                    + "\nAlgorithm did not converge.");
        }
    }
}
 
// *********************************************************
// **************** AUXILIARY FUNCTIONS ******************* 

void resetSimulation() {
  // prevX, prevY, cross and rate are left as they are, because each step writes them before
  // reading them; evalDerivatives and killed also survive the reset.
  time             = 0;
  stateX           = 0;  
  stateY           = 0;  
  totInventoryX    = 0;   
  totInventoryY    = 0;   
  totBacklog       = 0;
  totStockoutTime  = 0;
  totSales         = 0;
  totCost          = 0;
    DXTF = 0;
    DXpTF = 0;
    DXmTF = 0;
    DXTW = 0;
    DXpTW = 0;
    DXmTW = 0;
    DYTF = 0;
    DYTW = 0;
    DPTF = 0;
    DPTW = 0;
    
  // Clearing the latches and count here keeps one run's derivative state from leaking into the
  // next.
  xFull        = false; 
  yFull        = false;
  tauStar      = false;
  tempY        = false;
  count       = 0;    
}


 /**
 * rebuilds a discrete time RNG with the parameters of the given one
 * @param d a previous random variable generator
 * @return the new generator, or d itself if it is not a discrete time distribution
 **/
  RNG  makeDistribution(RNG d) {
    // The one-letter type code from getName picks which discrete-time generator class is rebuilt,
    // using d's output array, transition matrix and seed.
    char nm = d.getName();
    
    RNG rng;
    double[] out;
    double[][] tr;

    switch(nm) {
      case 'Q':
        out = d.getOutputArray();
        tr = d.getTransitionMatrix();
        rng = new DTMMCP(out,tr,d.getSeed());        
        break;

      case 'S':
        out = d.getOutputArray();
        tr = d.getTransitionMatrix();
        rng = new DTMMPP(out,tr,d.getSeed());        
        break;

      case 'q':
        out = d.getOutputArray();
        tr = d.getTransitionMatrix();
        rng = new DTMMCPE(out,tr,d.getSeed());        
        break;

      case 's':
        out = d.getOutputArray();
        tr = d.getTransitionMatrix();
        rng = new DTMMPPE(out,tr,d.getSeed());        
        break;

      // Any other code is reported and d is returned as it is, so the simulation then draws from
      // the generator it was given.
      default:
        System.out.println("Error with the production distribution");
        display.append(
         "\n\n Discrete Time Simulation can ONLY handle \ndiscrete time distributions");
        return d;
    }
    return rng;
  }


  void displayCost(double c) {
    // Truncates toward zero to three decimals, for example 12.34567 to 12.345.
    long aux = (long)(c*1000);
    c = aux/1000.0;
    display.append(Double.toString(c));
  }

  void displayCost(double c,double p) {    
    long aux = (long)(c*1000);
    c = aux/1000.0;

    // Probabilities of 0.01 or less keep five decimals so that small values don't show as 0, for
    // example 0.0043219 to 0.00432.
    if(p>.01) {
      aux = (long)(p*1000);
      p = aux/1000.0;
    } else {
      aux = (long)(p*100000);
      p = aux/100000.0;
    }  
    display.append(Double.toString(c) + ";  Pst.= " + Double.toString(p));
  }


  
  /**
   * Reads the fields from the latest run; the Little's Law line multiplies throughput by system
   * time, which equals the average number in system whenever totSales is nonzero.
   */
  void lastDisplay() {
    display.append("\nBuffer F Capacity: "+capF);
    if(nStages>1) display.append("\nBuffer W Capacity: "+capW);
    display.append("\nPart Throughput: "+getThroughput());
    display.append("\nAve System Time: "+getAveSystemTime());
    display.append("\nAve. Inventory X= "+totInventoryX/time);
    if(nStages>1) display.append("\nAve. Inventory Y= "+totInventoryY/time);
    display.append("\nAve number parts: "+getAveNumberInSystem());   
    // If there were no sales, getAveSystemTime divides by zero in double arithmetic and gives
    // Infinity, or NaN when the inventories are also zero.
    display.append("\nNum Parts (Little's Law): "+getThroughput()*getAveSystemTime());
    display.append("\nAv Backlog: "+getAveBacklog()); 
    display.append("\nStockout prob= "+getStockoutProb()); 
    display.append("\nCost= "+getAveCost()); 
  }

  // ************** UTILITY FUNCTIONS FOR TEXTFILES ****************

  void writeCostParameters(FileWriter out1,FileWriter out2) {
    // The same cost header goes to both files; an IOException stops the rest of the header from
    // being written and is only printed.
    try {
     out1.write("INVENTORY COST SIMULATION RESULTS (DISCRETE TIME)\n");
     out1.write("\nCost F: "+costF); 
     if(nStages>1) out1.write("\nCost W: "+costW); 
     out1.write("\nCost D: "+costD+"\n");

     out2.write("STOCKOUT PROBABILITY SIMULATION RESULTS (DISCRETE TIME)\n");
     out2.write("\nCost F: "+costF); 
     if(nStages>1) out2.write("\nCost W: "+costW); 
     out2.write("\nCost D: "+costD+"\n");
    }catch(IOException e){System.out.println("Error in saving results");}
  }

  /**
   * Used when no probability file is wanted; the W cost is written only for two stages.
   */
  void writeCostParameters(FileWriter out) {
    try {
     out.write("INVENTORY COST SIMULATION RESULTS (DISCRETE TIME)\n");
     out.write("\nCost F: "+costF); 
     if(nStages>1) out.write("\nCost W: "+costW); 
     out.write("\nCost D: "+costD+"\n");
    }catch(IOException e){System.out.println("Error in saving results");}
  }

  void writeReport(FileWriter out) {
    double sysTime = getAveSystemTime();
    double length = getAveNumberInSystem();

    try {
      out.write("\nSIMULATOR VERIFICATION TEST (DISCRETE TIME)");
      out.write("\nBuffer F Capacity: "+capF);
      // capW is written even in one stage, where it holds whatever value the field last had.
      out.write("\nBuffer W Capacity: "+capW);
      out.write("\nPart Throughput: "+getThroughput());
      out.write("\nAve System Time: "+sysTime);
      out.write("\nAve number parts: "+length);   
      out.write("\nNP (Little's Law): "+getThroughput()*sysTime);
      out.write("\nAv Backlog: "+getAveBacklog());
      out.write("\nStockout prob= "+getStockoutProb()); 
      out.write("\nCost= "+getAveCost()); 
      out.write("\n-----------------------------------------------------------\n");
    }catch(IOException e){System.out.println("Error in saving results");}
  } 
}// end of class DTSimulator

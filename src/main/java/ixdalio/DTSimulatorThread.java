/*
 * Runs one DTSimulator job on its own thread. The constructor fixes costs, random generators,
 * buffer capacities, output file name, text area and stage count. One run* method then chooses the
 * job by storing a letter in function along with its parameters, and it must be called before
 * start(), because run() reads them there. run() builds a new simulator and dispatches on that
 * letter. If no run* method was called, no case matches and only the simulator is created.
 * stopRunning lets another thread ask the current simulator to stop.
 */
package ixdalio;

import DES.RNG.RNG;

import javax.swing.JTextArea;

class DTSimulatorThread extends Thread {

  /**
   * Volatile so that a stopRunning call from another thread sees the simulator that run()
   * assigned.
   */
  volatile DTSimulator sim=null;

  double costF,costW,costD;
  int capF,capW,capF0,capW0;
  double simTime;
  int maxCapF,maxCapW;
  int nPtsF,nPtsW,numSimulations;
  String filename;
  double step, maxChange,constraint, parameter1, parameter2, parameter3;
  RNG distrM1,distrM2, distrDemand;
  int maxIterations;
  double minDerivative;
  int nOptRuns=1;
  JTextArea jTextArea1;
  boolean stockout;
  /**
   * Job code: 's', 'd', 'p', 'n', 'k' or 'm'; run() maps each to one simulator method.
   */
  char function;
  int nStages;

  DTSimulatorThread(
      double cstF,
      double cstW,
      double cstD,
      RNG prod1,
      RNG prod2,
      RNG dmd,
      int cf,
      int cw,
      String fn,
      JTextArea dis,
      int nSt){
        // capF and capW are used only by the 's' and 'd' jobs; the optimizations start from capF0
        // and capW0.
        capF=cf;
        capW=cw;
        costF=cstF;
        costW=cstW;
        costD=cstD;
        distrM1=prod1;
        distrM2=prod2;
        distrDemand=dmd;
        filename=fn;
        jTextArea1=dis;
        nStages=nSt;
  }

  /**
   * Like the other run* methods, this only records settings; the job runs when the thread is
   * started.
   */
  public void runSimulation(double st){
    function='s';
    simTime=st;
  }

  public void runDerivativeTest(double st){
    function='d';
    simTime=st;
  }

  public void runPlot(int maxF, int maxW,int npF,int npW,double st,int nSim, boolean stckt){
    function='p';
    maxCapF=maxF;
    maxCapW=maxW;
    nPtsF=npF;
    nPtsW=npW;
    simTime=st;
    numSimulations=nSim;
    stockout=stckt;
  }

  public void runOptimization(int cF0,int cW0,double st, double stp, double maxStp, int maxIter, double minDer, int nRuns){
      function='n';
      capF0=cF0;
      capW0=cW0;
      simTime=st;
      step=stp;
      maxChange=maxStp;
      maxIterations=maxIter;
      minDerivative=minDer;
      nOptRuns=nRuns;
    }

  /**
   * epsilon is stored in constraint. Unlike the 'n' overload, st comes after maxStp here, so
   * positional arguments are not interchangeable.
   */
  public void runOptimization(int cF0,int cW0,double epsilon,double stp, double maxStp, double st, double par1, double par2, int maxIter, double minDer, int nRuns){
      function='k';
      capF0=cF0;
      capW0=cW0;
      simTime=st;
      step=stp;
      maxChange=maxStp;
      maxIterations=maxIter;
      minDerivative=minDer;
      constraint=epsilon;
      parameter1=par1;
      parameter2=par2;
      nOptRuns=nRuns;
    }

  /**
   * Differs from the 'k' overload only by the extra par3, so a call with twelve arguments selects
   * the 'm' job.
   */
  public void runOptimization(int cF0,int cW0,double epsilon,double stp, double maxStp, double st, double par1, double par2, double par3, int maxIter, double minDer, int nRuns){
      function='m';
      capF0=cF0;
      capW0=cW0;
      simTime=st;
      step=stp;
      maxChange=maxStp;
      maxIterations=maxIter;
      minDerivative=minDer;
      constraint=epsilon;
      parameter1=par1;
      parameter2=par2;
      parameter3=par3;
      nOptRuns=nRuns;
    }

  public void run(){
    // A new simulator is built on every run, from the settings captured in the constructor.
    sim=new DTSimulator(costF,costW,costD,distrM1,distrM2,distrDemand,filename,jTextArea1,nStages);
    switch(function){
      case 'd':
      sim.testDerivatives(capF,capW,simTime);
      break;
      case 'k':
      sim.penaltyOpt(capF0,capW0,constraint,step,maxChange,simTime,parameter1,parameter2,
          maxIterations,minDerivative,nOptRuns);
      break;
      case 'm':
      sim.multiplierOpt(capF0,capW0,constraint,step,maxChange,simTime,parameter1,parameter2,parameter3,
          maxIterations,minDerivative,nOptRuns);
      break;
      case 'n':
      sim.noConstraintOpt(capF0,capW0,simTime,step,maxChange,
          maxIterations,minDerivative,nOptRuns);
      break;
      case 'p':
      sim.plotInventoryCostReport(maxCapF,maxCapW,nPtsF,nPtsW,simTime,numSimulations,stockout);
      break;
      case 's':
      sim.testReport(capF,capW,simTime);
      break;
    }
  }

  public void stopRunning(){
    // Does nothing while sim is still null, that is, before run() has created the simulator.
    if(sim!=null)sim.stopSimulation();
  }
}

/*
 * Models a source machine with no input block that makes one part per sampled lifetime and sends
 * it to its single output block. activateInitialEvents creates the first part and schedules its
 * 'C' event. onCom either hands the part on at once or, when blocking is set, sends 'p' downstream
 * and waits for a 'D' event. onDep sends the held part, creates the next one and schedules its 'C'
 * event, while readyTime and totWaitTime track how long each finished part sat blocked.
 */
package DES.Libs.Manufacturing;

import DES.Core.BaseBlock;
import DES.Core.Entity;
import DES.Core.Event;
import DES.Core.EventType;
import DES.Core.Info;
import DES.RNG.RNG;

import java.io.FileWriter;
import java.io.IOException;

public class SupplierMachine extends BaseBlock
{
	int partType;
	RNG lifetime;
	double readyTime, totWaitTime, totBlockTime;
	long numGenParts;
	boolean blocking;
	double prodTime, prodTime2;

	public double getRate(){return lifetime.getRate();}
	/**
	 * Time in block minus blocked time, per generated part; numGenParts also counts the part now
	 * in production.
	 */
	public double getAveProcessingTime(){return (totBlockTime-totWaitTime)/numGenParts;}	
	public double getAveBlockTime(){return totBlockTime/numGenParts;}
	public double getUtilization(){return totBlockTime/Event.getTime();}
	public double getArrivalRate(){return lifetime.getRate();}
	public double getThroughput(){return numGenParts/Event.getTime();}
	public void setLifetimeDistribution(RNG d){lifetime=makeDistribution(d);}
    
	public void onCom()
	{
		readyTime=Event.getTime();
		// Without blocking, onDep runs at once, so readyTime equals now and no wait is added.
		if(blocking)
		{
			EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'p');
			Event.addEvent(ev,0.0);
		}
		else 
			onDep();
	}

	public void onDep()
	{
		// departure is the part made by generateNewPart, which activateInitialEvents supplies
		// before the first 'C' event.
		totBlockTime+=Event.getTime()-departure.getTimeStamp();
		sendEntity(0);
   	generateNewPart();
		double lt;
		EventType ev= new EventType('C',blockID);
		lt=lifetime.random();
		// Sums of sampled lifetimes and their squares, reported as per-part means by
		// printReport(FileWriter).
		prodTime+=lt;
		prodTime2+=lt*lt;
		Event.addEvent(ev,lt);
		totWaitTime+=Event.getTime()-readyTime;
	}

	public void onMes(Info msg)
	{
		warning("Unexpected message\nSupplier.onMes()");
	}

	public SupplierMachine(int[] outLk, RNG d, boolean blck)
	{
		super("Supplier Machine", null,outLk);
		// Assign model distributions
		lifetime = makeDistribution(d); 
		// Part type -1 is stored when none is given.
		initialize(-1);
		blocking=blck;
	}

	public SupplierMachine(int[] outLk,RNG d, int prtTp, boolean blck)
	{
		super("Supplier Machine", null,outLk);
		// Assign model distributions
		lifetime = makeDistribution(d);
		initialize(prtTp);
		blocking=blck;
	}

	void initialize(int prtTp)
	{
		partType=prtTp;
		numGenParts= 0;
		totBlockTime= 0;
		totWaitTime=0.0;
		departure=null;
		prodTime=0;
		prodTime2=0.0;
	}

	void generateNewPart() // Generates a single new part
	{
		departure= Entity.create("Part");
		departure.setAttribute("Part Type",partType);
		numGenParts++;
	}

	public void activateInitialEvents()
	{
   	generateNewPart();
		EventType event= new EventType('C',blockID);
		Event.addEvent(event,lifetime.random());
	}

	public void resetBlock()
	{
		// Keeps partType and blocking but clears the held part, so activateInitialEvents is needed
		// before onDep can run again.
		initialize(partType);
	}

	public void printReport()
	{
		System.out.println("Block Name:  "+name);
		System.out.println("Number of generated parts: "+numGenParts);
		System.out.println("Ave. time in block: "+getAveBlockTime());
		System.out.println("Ave. wait time: "+totWaitTime/numGenParts);
		System.out.println("Utilization: "+getUtilization());
		System.out.println("Throughput: "+getThroughput());
		System.out.println("-------------------------------------------------------\n");
	}

	public void printReport(FileWriter out)
   {
      try
      {
			out.write("\nBlock Name:  "+name);
			out.write("\nNumber of generated parts: "+numGenParts);
			out.write("\nAve. time in block: "+getAveBlockTime());
			out.write("\nAve. wait time: "+totWaitTime/numGenParts);
			out.write("\nUtilization: "+getUtilization());
			out.write("\nThroughput: "+getThroughput());
			out.write("\nProduction time: "+prodTime/numGenParts);
			out.write("\nProduction time square: "+prodTime2/numGenParts);
			out.write("\n-------------------------------------------------------\n");
		}
		catch(IOException e)
		{
			System.out.println("Error in saving results");
		}
	}		

}// Class SupplierMachine

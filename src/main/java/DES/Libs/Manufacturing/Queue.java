/*
 * Models a finite-capacity FIFO buffer of parts linked through each entity's next pointer from
 * qHead to qTail. onArr drops any part arriving when numParts has reached qCap, and onDep removes
 * parts from the head. Whenever a part becomes the head, the downstream block gets a 'p' message.
 * An upstream 'p' request is answered with a 'D' event for the upstream block, or remembered in
 * waiting while the queue is full. With evalDerivatives on, onDep and onMes also drive a state
 * machine in nextEvent ('f', 'e', 'n') that accumulates the DYTF, DXTF and DYTW intervals.
 */
package DES.Libs.Manufacturing;

import DES.Core.BaseBlock;
import DES.Core.Entity;
import DES.Core.Event;
import DES.Core.EventType;
import DES.Core.Info;

import java.io.FileWriter;
import java.io.IOException;

public class Queue extends BaseBlock
{
	int qCap, numParts;
	Entity qHead, qTail;
	boolean waiting;
	long nArr, nDep;
	double totBlockTime;
	
	//---- Derivative estimations ----
	boolean evalDerivatives;
	/**
	 * Accumulated interval lengths and interval start times for the derivative estimates; 0.0 in
	 * tau_star, fy_star and fy_j1 means no start is recorded.
	 */
	double DYTF, DXTF, DYTW, tau_star, fy_star, tau2n1, fy_j1;
	char nextEvent;
	//------------------------
	
	public void setQueueCapacity(int q){qCap=q;}
	public int getAvailableCapacity(){return qCap-numParts;}
	public double getAveBlockTime(){if(nDep>0) return totBlockTime/nDep; else return 0.0;}
	/**
	 * Sum of the waiting times of departed parts divided by elapsed time; parts still queued add
	 * nothing yet.
	 */
	public double getAveQueueLength(){return totBlockTime/Event.getTime();}
	public double getThroughput(){return nDep/Event.getTime();}
	public double getAverageWait(){if(nDep>0) return totBlockTime/nDep; else return 0.0;}	
	public double getTotWaitTime(){return totBlockTime;}
	public double getRate(){return inBlock[0].getRate();}
	public void turnDerivativesON(){evalDerivatives=true;}
	public void turnDerivativesOFF(){evalDerivatives=false;}
	/**
	 * fy_j1 marks when an upstream request first found the queue full; an open interval is closed
	 * at now, e.g. DYTW=4 and fy_j1=10 at time 20 give (4+10)/20=0.7.
	 */
	public double getDYTW(){double d=DYTW; if(fy_j1>0) d+=Event.getTime()-fy_j1; return d/Event.getTime();}
	public double getDYTF()
	{	
		// These getters write tau_star and fy_star: an unset start becomes the current time and
		// stays set after the call.
		if(tau_star==0.0) tau_star=Event.getTime(); 
		if(fy_star==0.0) fy_star=Event.getTime();
		double d=DYTF;
		if(nextEvent=='e') d+=Event.getTime()-tau2n1;
		d+=fy_star-tau_star; 
		return -d/Event.getTime();
	}
	public double getDXTF()
	{
		if(tau_star==0.0) tau_star=Event.getTime();
		double d=DXTF;
		if(nextEvent=='e') d+=Event.getTime()-tau2n1;
		d+=Event.getTime()-tau_star; 
		return d/Event.getTime();
	}
	
	public void onArr()
	{
		Entity newPart=pickNewEntity();
		// A part refused here is deleted and not counted in nArr.
		if(numParts>=qCap) 
		{
			newPart.deleteEntity(); 
			return;
		}
		newPart.setTimeStamp();  // Record the time when the part arrives 
		nArr++;
		numParts++;
		// Send the new part to machine if machine is idle
		if(qTail!=null) // Queue is not empty
		{
			qTail.setNextEntity(newPart);
			qTail=newPart;
		}
		else 
  		{
  			qHead= newPart;
  			qTail= newPart;
			// Send message to Machine to check for entities
			EventType ev= new EventType('M',outBlock[0].getBlockID(), Lin[0], 'p');
			Event.addEvent(ev,0.0);
		}
	}

	public void onDep()
	{
		departure= qHead;
		qHead=qHead.getNextEntity();
		if(qHead==null)	// Queue is now empty
			qTail= null;
		// Remove part from queue and send it to Machine
		nDep++;
		double delay=Event.getTime()-departure.getTimeStamp();
		totBlockTime+=delay;
		sendEntity(0);
		numParts--;
		// If queue is not empty send message to the next block to check for parts
		if(qHead!=null)
		{	
			EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'p');
			Event.addEvent(ev,0.0);
		}
		// if waiting for arriving part, activate departure
		if(waiting) 
		{	
			EventType ev=new EventType('D',inBlock[0].getBlockID(),Lout[0]);
			Event.addEvent(ev,0.0);
			waiting=false;
		}
		else if(evalDerivatives && numParts==0)
		{
			// Emptying closes the full-queue interval begun at fy_j1 and tells downstream with
			// 'e'.
			if(fy_j1>0)
			{
				DYTW+=Event.getTime()-fy_j1;
				EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'e');
				Event.addEvent(ev,0.0);
				fy_j1=0;
			}
			// State 'e' means an 'f' message opened an interval at tau2n1 while the queue had
			// room; emptying closes it into DYTF and DXTF, sends 't' and returns to 'f'.
			if(nextEvent=='e')
			{				
				EventType ev= new EventType('M',outBlock[0].getBlockID(), Lin[0], 't');
				Event.addEvent(ev,0.0);
				DYTF+=Event.getTime()-tau2n1;
				DXTF+=Event.getTime()-tau2n1;
				nextEvent='f';
			}
		}
	}

	public void onMes(Info msg)
	{
		switch(msg.message)
		{
			case 'p':
				if(numParts<qCap) // Queue has space
				{
					// Send Departure message to arrivals generator
					EventType ev= new EventType('D',inBlock[0].getBlockID(),Lout[0]);
					Event.addEvent(ev,0.0);
				}
				else
				{
					waiting=true;
					if(!evalDerivatives) return;
					if(fy_j1==0) fy_j1=Event.getTime();
					// Filling while an interval is open fixes tau_star to its start and fy_star to
					// now, then moves to 'n'.
					if(nextEvent=='e')
					{	
						tau_star=tau2n1;
						fy_star=Event.getTime();
						nextEvent='n';
						EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'s');
						Event.addEvent(ev,0.0);
					}
				}
				break;
			case 'f':
				// 'f' is acted on only in state 'f': if upstream is already blocked, the interval
				// starts and ends now; otherwise it opens at tau2n1 and the state becomes 'e'.
				if(nextEvent!='f') return;
				if(waiting)
				{
					tau_star=Event.getTime();
					fy_star=tau_star;
					nextEvent='n';
					EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'s');
					Event.addEvent(ev,0.0);
				}
				else{tau2n1=Event.getTime(); nextEvent='e';}
				break;
			default:
				 error("Uknown message\nQueue.onMes()");
		}
	}

	 		
	public Queue(int [] in,int [] out, int maxK)
	{
		// Initialize model components and parameters
		super("Queue",in,out);
		resetIOPointers();  // Reset input and output block and link pointers to null
		initialize(maxK);
		evalDerivatives=false;
	}

	/**
	 * Keeps the current capacity and leaves evalDerivatives as it is.
	 */
	public void resetBlock()
	{
		resetIOPointers();
		initialize(qCap);
	}

	void initialize(int maxK)
	{
		qCap=maxK;
		qHead=null;
		qTail=null;
		waiting=false;
		numParts=0;
		nArr=0;
		nDep=0;
		totBlockTime=0;
		DYTF=0.0;
		DXTF=0.0;
		DYTW=0.0;
		tau_star=0.0;
		fy_star=0.0;
		tau2n1=0.0;
		nextEvent='f'; 
		fy_j1=0.0;
	}

	public void printReport()
	{
		System.out.println("Block name:  "+name);
		System.out.println("Capacity: "+qCap);
		System.out.println("Part arrivals: "+nArr);
		System.out.println("Part departures: "+nDep);
		System.out.println("Parts currently in queue: "+numParts);
		System.out.println("Average waiting time in queue: "+getAveBlockTime());
		System.out.println("\nAverage Queue Length: "+getAveQueueLength());
		System.out.println("Throughput: "+getThroughput());
		System.out.println("-------------------------------------------------------\n");
	}

	public void printReport(FileWriter out)
   {
      try
      {
			out.write("\nBlock name:  "+name);
			out.write("\nCapacity: "+qCap);
			out.write("\nPart arrivals: "+nArr);
			out.write("\nPart departures: "+nDep);
			out.write("\nParts currently in queue: "+numParts);
			out.write("\nAverage waiting time in queue: "+getAveBlockTime());
			out.write("\nAverage Queue Length: "+getAveQueueLength());
			out.write("\nThroughput: "+getThroughput());
			if(evalDerivatives)
			{
				out.write("\nDYTF= "+getDYTF());
				out.write("\nDYTW= "+getDYTW());
				out.write("\nDXTF= "+getDXTF());
			}
			out.write("\n-------------------------------------------------------\n");
		}
		catch(IOException e) 
		{
			System.out.println("Error in saving results");
		}
	}

} // Class Queue

/*
 * Models a single-server machine that holds one part at a time between an upstream and a
 * downstream block. onArr takes a part, time-stamps it and schedules a 'C' event for this block
 * after a sampled service time. onCom then sends the downstream block a 'p' message. onDep
 * releases the part and, if the upstream block asked while the server was busy, schedules that
 * block's 'D' event. The server, waiting and the running totals are shared by these handlers and
 * by the statistics getters, while messages 't', 's' and 'e' are passed on downstream and 'f'
 * upstream.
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

public class Machine extends BaseBlock
{
	Entity server;
	boolean complete, waiting;
	RNG serviceTime;
	long nArr, nDep;
	double totProcessTime, totBlockTime;
	
	/**
	 * While a part is held the service distribution's rate is reported; when idle the upstream
	 * block's rate is passed through instead.
	 */
	public double getRate(){if(server!=null) return serviceTime.getRate(); else return inBlock[0].getRate();}	
	public double getAveProcessingTime(){if(nDep>0) return totProcessTime/nDep; else return 0.0;}
	public double getAveBlockTime(){if(nDep>0) return totBlockTime/nDep; else return 0.0;}
	/**
	 * Uses time from arrival to departure, so time spent held after completion counts as busy;
	 * e.g. 30 units held over a 100-unit run gives 0.3.
	 */
	public double getUtilization(){return totBlockTime/Event.getTime();}
	public double getThroughput(){return (1.0*nDep)/Event.getTime();}
	
	public void onArr()
	{
		Entity newEntity=pickNewEntity();
		nArr++;
		newEntity.setTimeStamp();  // Record the time when the entity arrives 
		// Only one part may be held at a time; an arrival before onDep clears server is reported
		// through error.
		if(server!=null)
			error("Machine is already occupied");
  		server=newEntity;
		complete= false;
		EventType ev= new EventType('C',blockID);
		Event.addEvent(ev,serviceTime.random());
	}

	public void onCom()
	{
		// The part stays in server after completion until a 'D' event for this block runs onDep.
		complete= true;
		// The stamp was set when the 'C' event was scheduled, so this adds exactly the sampled
		// service time.
		totProcessTime+=Event.getTime()-server.getTimeStamp();
		EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'p');
		Event.addEvent(ev,0.0);
	}

	public void onDep()
	{	
		departure= server;
		server= null;
		nDep++;
		totBlockTime+=Event.getTime()-departure.getTimeStamp();
		sendEntity(0);
		// waiting is set by a 'p' message that came while busy; the upstream departure is
		// scheduled only after server is cleared, so the next onArr finds the machine free.
		if(waiting)
		{
			EventType ev= new EventType('D',inBlock[0].getBlockID(),Lout[0]);
			Event.addEvent(ev,0.0);
			waiting= false;
		}
	}

	public void onMes(Info msg)
	{
		switch(msg.message)
		{
			case 't':
				EventType ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'t');
				Event.addEvent(ev,0.0);
				break;
			case 's':
				ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'s');
				Event.addEvent(ev,0.0);
				break;
			case 'p':
				if(server==null)
				{
					ev= new EventType('D',inBlock[0].getBlockID(),Lout[0]);
					Event.addEvent(ev,0.0);
					break;
				}
				waiting= true;
				break;
			case 'f':
				ev= new EventType('M',inBlock[0].getBlockID(),Lout[0],'f');
				Event.addEvent(ev,0.0);
				break;
			case 'e':
				ev= new EventType('M',outBlock[0].getBlockID(),Lin[0],'e');
				Event.addEvent(ev,0.0);
				break;
			default:
				 error("Uknown message\nQueue.onMes()");
		}
	}
	 		
	public Machine(int [] in,int [] out,RNG d)
	{
		// Initialize model components and parameters
		super("Machine",in,out);
		initialize();
		// Assign model distributions
		serviceTime= makeDistribution(d);
	}

	public void resetBlock()
	{
		resetIOPointers();
		initialize();
	}

	void initialize()
	{
		server= null;
		waiting= false;
		complete= false;
		nArr= 0;
		nDep= 0;
		totProcessTime= 0;
		totBlockTime= 0;
	}

	public void printReport()
	{
		System.out.println("Block Name:  "+name);
		System.out.println("Number of part arrivals: "+nArr);
		System.out.println("Number of part departures: "+nDep);
		if(server==null)
			System.out.println("Server in now idle");
		else
			System.out.println("Server in now busy");
		System.out.println("Average process time: "+getAveProcessingTime());
		System.out.println("Average time part in block: "+getAveBlockTime());
		System.out.println("Machine utiization: "+getUtilization());
		System.out.println("Average throughput: "+getThroughput());
		System.out.println("-------------------------------------------------------\n");
	}

	public void printReport(FileWriter out)
   {
      try
      {
			out.write("\nBlock Name:  "+name);
			out.write("\nNumber of part arrivals: "+nArr);
			out.write("\nNumber of part departures: "+nDep);
			if(server==null)
				out.write("\nServer in now idle");
			else
				out.write("\nServer in now busy");
			out.write("\nAverage process time: "+getAveProcessingTime());
			out.write("\nAverage time part in block: "+getAveBlockTime());
			out.write("\nMachine utiization: "+getUtilization());
			out.write("\nAverage throughput: "+getThroughput());
			out.write("\n-------------------------------------------------------\n");
		}
		catch(IOException e)
		{
			System.out.println("Error in saving results");
		}
	}

}// Class Machine

package DES.Libs.Manufacturing;

import DES.Core.BaseBlock;
import DES.Core.Entity;
import DES.Core.Event;
import DES.Core.EventType;
import DES.Core.Info;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The warehouse where parts and orders meet and parts are sold to orders.
 * If there is no match, either parts or orders are queued.
 */
public class FinishedPartQueue extends BaseBlock {

    /**
     * The number of parts in the warehouse.
     */
    int numParts;

    /**
     * The total quantity of ordered parts not yet delivered.
     */
    int numBacklog;

    /**
     * The number of active orders.
     */
    int outstandingOrders;

    /**
     * the warehouse capacity.
     */
    int qCap;
    /**
     * A pointer to the first part in the queue.
     */
    Entity qHead;

    /**
     * A pointer to the last part in the queue.
     */
    Entity qTail;

    /**
     * A pointer to the first active order.
     */
    Entity oHead;

    /**
     * A pointer to the last active order.
     */
    Entity oTail;

    /**
     * Boolean described whether system is waiting for parts
     */
    boolean waiting;

    // CP/IPA
    /**
     * A boolean that controls the calculation of perturbation effects.
     */
    boolean evalDerivatives;

    /**
     * First overflow time.
     */
    double ftm;

    /**
     * State of the system: parts arrived minus orders arrived.
     * <code>negative</code> state means that we are out of stock.<br>
     * <code>positive</code> state means that we have parts in the warehouse.
     */
    int state;

    /**
     * The number of arrivals.
     */
    long nArr;

    /**
     * The number of departures.
     */
    long nDep;

    /**
     * The number of fulfilled orders.
     */
    long nOrders;

    //Performance metrics also used for CP/IPA

    /**
     * The total block waiting time.
     */
    double totBlockTime;

    /**
     * The total order waiting time.
     */
    double totOrdWait;

    /**
     * The total stock-out time.
     */
    double totStockoutTime;

    //Derivative Expressions for Parts
    /**
     * A measure to estimate the impact of a marginal change in a pull-in action.
     */
    double DPTW;

    /**
     * A measure to estimate the impact of a marginal change in a pull-in action.
     */
    double DPTF;


    // Derivative expressions for Time When Parts are available
    /**
     * Relative change in throughput
     */
    double DXTW;
    /**
     * Derivative in Throughput, first event changes from arrival to an order when state is positive
     */
    double DXpTW;
    /**
     * Derivative in Throughput, first event changes from arrival to an order when state
     * is negative
     */
    double DXmTW;

    // Derivative expression for Time When Finished Parts is pulled
    //change in the throughput
    double DXTF;
    /**
     * Derivative in Throughput, first event changes from finished part pull to an
     * order when state is positive
     */
    double DXpTF;
    /**
     * Derivative in Throughput, first event changes from finished part pull to an
     * order when state is negative
     */
    double DXmTF;

    /**
     * A pointer to keep track of times during callback
     */
    double tauStar;

    /**
     * A pointer to keep track of times during callback
     */
    double tau2n1;

    /**
     * A pointer to keep track of times during callback
     */
    double ey_j;

    /**
     * A character that tracks in which segment of the start the system was
     */
    char nextEvent;

    /**
     * A pointer to keep track of times when becomes positive
     */
    double lastT0;

    /**
     * A pointer to keep track of times counting state
     */
    double count;

    /**
     * A pointer to keep track of times when becomes negative
     */
    double t_negative;

    /**
     * Validates the system state
     */
    void testState() {
        // Checks that state equals parts on hand minus backlogged quantity, and that no pull is
        // deferred while a backlog exists; mismatches are only printed.
        if(state != numParts-numBacklog) System.out.println("State error");
        if(numBacklog>0 && waiting) System.out.println("Logic error");
    }

    /**
     * The number of production stages used for the derivative calculation.
     */
    int nStages = 2;

    public int getBacklog() { return numBacklog; }

    public void setQueueCapacity(int q) { qCap = q; }

    public double getAveBlockTime() {
        if (nDep > 0) {
            return totBlockTime / nDep;
        }
        else
            return 0;
    }

    /**
     * gives the throughput of the system.
     * @return the throughput of the system.
     */
    public double getThroughput(){
        // Average over the whole run; before any simulated time passes, the division by zero gives
        // NaN or infinity.
        return nDep/Event.getTime();
    }

    public double getAveQueueLength() {
        // Only sold parts add to totBlockTime, so parts still in stock are not included.
        return totBlockTime / Event.getTime(); //this could be biased for initial conditions
    }

    public double getTotPartWaitTime() {return totBlockTime;}
    public double getTotOrderWaitTime() {return totOrdWait;}

    public double getAveOrderWaitTime() {if (nOrders > 0) return totOrdWait / nOrders; else return 0;}
    public double getAveOrderQueueLength() {return totOrdWait / Event.getTime();} //this could be biased forinitial conditions

    public double getStockoutProb() { return totStockoutTime / Event.getTime();}

    public long getNumFulfilledOrders() {return nOrders;}
    public long getNumSoldParts() {return nDep;}

    // Support for IPA
    public void turnDerivativesON(int nSt) { evalDerivatives = true; nStages=nSt;}
    public void turnDerivativesOFF() { evalDerivatives = false;}

    /**
     * The returns the derivative for the throughput measured through the production
     * time T(F) in which parts increase in the warehouse.
     * @return derivative for the throughput measured through the production time T(F)
     */
    public double getDXTF() {return DXTF/Event.getTime();}

    /**
     * The returns the derivative for the throughput measured through the production
     * time T(F) in which parts increase in the warehouse, accumulated while there is no backlog.
     * @return derivative for the throughput measured through the production time T(F)
     */
    public double getDXpTF() {return DXpTF/Event.getTime();}

    /**
     * This gives the derivative for the throughput measured through the production
     * time T(F) in which parts increase in the warehouse, accumulated while there is a backlog.
     * @return derivative for the throughput measured through the production time T(F)
     */
    public double getDXmTF() {return DXmTF/Event.getTime();}

    /**
     * The throughput and inventory derivative with respect
     * to the release time Wait Time.
     * @return the throughput and inventory derivative with respect to the release time Wait Time.
     */
    public double getDXTW() {return DXTW/Event.getTime();}

    /**
     * The throughput and inventory derivative with respect
     * to the release time Wait Time, accumulated while there is no backlog.
     * @return the throughput and inventory derivative with respect to the release time Wait Time.
     */
    public double getDXpTW() {return  DXpTW/Event.getTime();}

    /**
     * The throughput and inventory derivative with respect to the
     * release time Wait Time, accumulated while there is a backlog.
     * @return the throughput and inventory derivative with respect to the release time Wait Time.
     */
    public double getDXmTW() {return DXmTW/Event.getTime();}

    /**
     * The pull-in change measure with respect to the Time Completed Finished Parts.
     * @return pull-in change measure with respect to the Time Completed Finished Parts.
     */
    public double getDPTF() {return DPTF/Event.getTime();}

    /**
     * The pull-in change measure with respect to the Time When Parts are available
     * in the warehouse.
     * @return pull-in change measure with respect to the Time When Parts are available.
     */
    public double getDPTW() {return DPTW/Event.getTime();}


    /**
     * Adds the stockout and derivative intervals still open at the current time; the stockout
     * probability and derivative reports include them only after this runs.
     */
    public void finalize() {
        if (numBacklog>0) {
            totStockoutTime+=Event.getTime()-t_negative;
        }

        // A tauStar of 0 means no pull was recorded; using the current time makes its term below
        // add nothing.
        if(tauStar==0) tauStar=Event.getTime(); //If there was no pull of finished parts

        //derivative for the throughput
        if (nextEvent=='e') {
            DXTF+=Event.getTime()-tau2n1;
        }
        DXTF+=Event.getTime()-tauStar;


        //monitor the throughput derivative in the production time T(F)
        //positive state
        if (nextEvent!='f'&&numBacklog<=0) {
            DXpTF+=Event.getTime()-Math.max(lastT0,tau2n1);
        }
        if (nextEvent!='f'&&numBacklog>0) {
            DXmTF+=Event.getTime()-Math.max(lastT0,tau2n1);
        }

        //monitor the derivative for the throughput with respect to the release time
        //Work Time
        DXTW+=count*(Event.getTime()-ey_j);
        if (numBacklog<=0)
            DXpTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
        if (numBacklog>0)
            DXmTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
    }

    /**
     * Check the entity type and divert to order or part processing,
     * respectively.
     */
    public void onArr() {
        //check the entity type
        Entity new_entity = pickNewEntity();
        new_entity.setTimeStamp();

        String entityName = new_entity.getName();
        if (entityName.equals("Part")) {
            partArrival(new_entity);
        }
        else if (entityName.equals("Order")) {
            orderArrival(new_entity);
        }
        else {
            error("Arrival of an unknown entity\nFinishedPartQueue.onArr()");
        }
    }

    /**
     * This is an arrival of a Part type object. The method correctly
     * identifies if the part is accepted for stock and ordering (selling).
     */
    void partArrival(Entity new_part) {
        nArr++;
        state++;
        //check if there is room available in the warehouse
        if (numParts>=qCap) {
            new_part.deleteEntity();
            return;
        }

        // Checked before the part is counted: with an empty stock and one backlogged unit, this
        // part clears the backlog and ends the stockout.
        if(numParts==0 && numBacklog==1) becomePositive();

        // numParts is raised even for a part sold at once, because partSold lowers it again.
        numParts++;
        // A part is queued only when no order waits; otherwise it is sold at once, so after any
        // arrival the part queue and the order queue are never both non-empty.
        if (oHead != null) {  //active order exists
            partSold(new_part);
        } else {  //no active orders
            if (qTail != null)  //the queue has parts
                qTail.setNextEntity(new_part);
            else //queue is empty
                qHead = new_part;
            qTail = new_part;
        }

        //re-initiate the next arrival event
        arrival=null;
    }

    /**
     * This is an arrival of an Order type object.
     */
    void orderArrival(Entity new_order) {
        state--;
        //get the quantity ordered
        int q = new_order.getIntAttribute("Quantity");

        //put this order in the queue
        //note: the order quantity is retained as an attribute
        outstandingOrders++;

        // A stockout starts only when no backlog exists yet and stock cannot cover the whole
        // order; for example, 3 parts on hand and an order for 5 start one.
        if (numParts < q && numBacklog ==0) becomeNegative();
        // The full quantity is added to the backlog first and each part sold below removes one
        // unit, so 3 parts against an order of 5 leave a backlog of 2.
        numBacklog+=q;

        new_order.setAttribute("Outstanding", q);

        if (oTail != null)
            oTail.setNextEntity(new_order);
        else
            oHead = new_order;
        oTail = new_order;

        Entity prt;
        // Sells stock to the oldest orders first; relies on qHead being non-null whenever numParts
        // is positive.
        while ((numParts > 0) && (oHead != null)) {
            //sell parts
            prt = qHead;
            qHead = qHead.getNextEntity();
            if (qHead == null) qTail = null;
            partSold(prt);
        }

        //if previously waiting for parts, then schedule a pull immediately
        if (waiting) {
            EventType ev = new EventType('D', inBlock[0].getBlockID(),Lout[0]);
            Event.addEvent(ev, 0.0);
            waiting = false;
        }
    }

    /**
     * Processes information from the receiver:
     * <code>e</code> (Work Time) - marks a time when work time is active
     * <code>p</code> - indicates whether the production system should produce or wait
     * <code>s</code> - Finished Production Time (Stockout symmetric) has started
     * <code>t</code> - Finished Production Time (Stockout symmetric) has concluded
     */
    public void onMes(Info msg) {

        switch (msg.message) {
            //The received message is a Work Time event
            case 'e': {
                //update the differential equation for e_y
                DXTW+=count*(Event.getTime()-ey_j);
                // Each Work Time message closes the interval since the previous one, weighted by
                // count; count then grows only while the warehouse has room.
                if (numBacklog>0) DXmTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
                else DXpTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
                ey_j=Event.getTime();
                if (numParts<qCap) count++;
                break;
            }

            //the received message is whether to pull parts from the production
            case 'p': {
                //if queue has room, replenish capacity
                if (numParts < qCap) {
                    // With room in the warehouse the upstream pull is scheduled at once.
                    EventType ev = new EventType('D', inBlock[0].getBlockID(), Lout[0]);
                    Event.addEvent(ev, 0.0);
                    break;
                }//finished parts will wait
                else{
                    // ftm is set only at the first overflow; a run that never overflows keeps 0.
                    if (ftm==0) {
                        ftm=Event.getTime();
                        System.out.println("First x overflow= "+ftm);
                    }
                    // At capacity the pull is deferred until orderArrival sees this flag.
                    waiting = true;
                    if (!evalDerivatives)
                        return;

                    // there is only one stage
                    if (nStages==1) {
                        // With one stage the pull time itself becomes tauStar and no 'M' event is
                        // sent.
                        tauStar=Event.getTime();
                        nextEvent='n';
                        return;
                    }

                    // prepare to sample the start of stockout
                    if (nextEvent=='f') {
                        // Only from state 'f': records the pull time, schedules an 'M' event with
                        // code 'f' for the first input block at zero delay, and moves to 'e',
                        // where a later 's' or 't' is expected.
                        tau2n1=Event.getTime();
                        EventType ev = new EventType('M', inBlock[0].getBlockID(),Lout[0],'f');
                        Event.addEvent(ev, 0.0);
                        nextEvent = 'e';
                    }

                    //update work time derivative equations
                    DXTW+=count*(Event.getTime()-ey_j);
                    DXpTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
                    // count and ey_j restart from 0 once the work-time interval is closed.
                    count=ey_j=0.0;
                    break;
                }
            }

            //messages when stockout symmetric pull starts (tau^*)
            case 's': {
                // From 'e', 's' moves to 'n' and 't' moves back to 'f'; any other order of
                // messages is reported as an error.
                if (nextEvent!='e') error("Oops I was not expecting a tau* event");
                if (numBacklog>0) DXmTF+=Event.getTime()-Math.max(tau2n1,lastT0);
                else DXpTF+=Event.getTime()-Math.max(tau2n1,lastT0);
                // tauStar takes the time of the pull that started this sampling, not the time of
                // the 's' message.
                tauStar=tau2n1;
                System.out.println("tau star= "+tauStar);
                nextEvent='n';
                lastT0=Event.getTime();
                break;
            }

            //messages when stockout symmetric pull ends (tau^{2n-1})
            case 't': {
                if (nextEvent!='e') error("Oops I was not expecting a tau2n event");
                DXTF+=Event.getTime()-tau2n1;
                if (numBacklog>0) DXmTF+=Event.getTime()-Math.max(tau2n1,lastT0);
                else DXpTF+=Event.getTime()-Math.max(tau2n1,lastT0);
                lastT0=Event.getTime();
                nextEvent='f';
                break;
            }

            default: {
                error("Unknown message\nFinishedPartQueue.onMes()");
            }
        }
    }

    void becomePositive() {
        // Closes the stockout interval opened by becomeNegative.
        totStockoutTime+=Event.getTime()-t_negative;
        if(!evalDerivatives) return;

        // The derivative terms need at least two input blocks with different rates. For example, a
        // = 0.8 and b = 1.0 add 1/(1.0 - 0.8) = 5 to DPTF, while equal rates give an infinite
        // increment.
        double a=inBlock[0].getRate();
        double b=inBlock[1].getRate();

        if (nextEvent=='e'||nextEvent=='n') {
            DXmTF+=Event.getTime()-Math.max(tau2n1,lastT0);
            DPTF+=1/(b-a);
        }

        // With one stage only the finished-part terms are kept.
        if (nStages==1) return;

        DXmTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
        DPTW+=count/(b-a);
        lastT0=Event.getTime();
    }

    //called when the warehouse is empty and a backlog starts (stockout begins)
    void becomeNegative() {
        // Recorded even with derivatives off, since stockout time is always measured.
        t_negative=Event.getTime();
        if(!evalDerivatives) return;

        double a=inBlock[0].getRate();
        double b=inBlock[1].getRate();

        if (nextEvent=='e'||nextEvent=='n') {
            DXpTF+=Event.getTime()-Math.max(tau2n1,lastT0);
            DPTF+=1/(b-a);
        }

        if (nStages==1) return;

        DXpTW+=count*(Event.getTime()-Math.max(ey_j,lastT0));
        DPTW+=count/(b-a);
        lastT0=Event.getTime();
    }

    /**
     * This method processes a departure.
     * @param prt is the departing part
     */
    void partSold(Entity prt) {
        // Part delay is measured from the time stamp set in onArr.
        double delay = Event.getTime() - prt.getTimeStamp();

        // Precondition: an active order exists. The head order is removed only when its returned
        // Outstanding count is 0.
        int outstanding = oHead.decreaseIntAttribute("Outstanding");

        //if all parts satisfying the order are met, remove the order
        if (outstanding == 0) {
            Entity o = oHead;
            oHead = oHead.getNextEntity();

            totOrdWait += Event.getTime() - o.getTimeStamp();
            if (oHead == null) {
                oTail = null;
            }
            o.deleteEntity();
            nOrders++;
            outstandingOrders--;
        }

        //now remove the part from the system
        prt.deleteEntity(); // dispose of the sold part
        numParts--;

        // Every sale removes one unit from the backlog, whether the part came from stock or
        // arrived to a waiting order.
        numBacklog--;
        if(numBacklog<0) System.out.println("Backlog has gone negative...");
        nDep++;
        totBlockTime += delay;
    }

    /**
     * The constructor for this class.
     * Initialized the input and output links.
     * @param in contains the input block IDs.
     * @param maxK is the capacity of the warehouse.
     */
    public FinishedPartQueue(int[] in, int maxK) {
        super("Finished Part Queue", in, null);
        resetIOPointers();
        evalDerivatives = false;
        initialize(maxK);
    }

    /**
     * Resets the block to its initial state and initializes the statistics.
     */
    public void resetBlock() {
        resetIOPointers();
        // The capacity survives a reset, as do derivative mode and nStages.
        initialize(qCap);
    }

    /**
     * The method initializes the statistics. It is
     * used by the constructor and reset event.
     * @param cap is the capacity of the warehouse.
     */
    void initialize(int cap) {
        qHead = null;
        qTail = null;
        oHead = null;
        oTail = null;
        qCap = cap;
        waiting = false;
        numParts = 0;
        state = 0;
        nArr = 0;
        nDep = 0;
        totBlockTime = 0.0;
        totOrdWait = 0.0;
        totStockoutTime = 0.0;
        t_negative=0;
        nOrders = 0;
        numBacklog = 0;
        outstandingOrders = 0;
        lastT0=0.0;
        DXTF=0.0;
        DXTW=0.0;
        DXpTF=0.0;
        DXmTF=0.0;
        DXpTW=0.0;
        DXmTW=0.0;
        DPTW=0.0;
        DPTF=0.0;
        tauStar=0.0;
        tau2n1=0.0;
        // Derivative sampling starts in state 'f', ready for the first capacity overflow.
        nextEvent='f';
        ey_j=0.0;
        count=0.0;
        ftm=0;
    }

    /**
     * Prints the simulation results for this block to the screen.
     */
    public void printReport() {
        System.out.println("Block name:  " + name);
        System.out.println("Capacity: "+qCap);
        System.out.println("Part arrivals: "+nArr);		
        System.out.println("Number of fulfilled orders: " + nOrders);
        System.out.println("Number of parts sold: "+nDep);
        System.out.println("Parts currently in queue: " + numParts);
        System.out.println("Number of outstanding orders: " + outstandingOrders);
        System.out.println("Total backlog demand: " + numBacklog);
        System.out.println("Average part waiting time in queue: " + this.getAveBlockTime());
        System.out.println("Average part queue length: " + this.getAveQueueLength());
        System.out.println("Part Throughput: " + this.getThroughput());
        System.out.println("Average order waiting time in queue: " + this.getAveOrderWaitTime());
        System.out.println("Average order queue length: " + this.getAveOrderQueueLength());
        System.out.println("-------------------------------------------------------\n");
    }

    /**
     * Prints the simulation results to a file.
     *
     * @param out is the file used to save results.
     */
    public void printReport(FileWriter out) {
        try {
            out.write("\nBlock name:  " + name);
            out.write("\nCapacity: "+qCap);
            out.write("\nPart arrivals: "+nArr);
            out.write("\nNumber of fulfilled orders: " + nOrders);
            out.write("\nNumber of parts sold: "+nDep);
            out.write("\nParts currently in queue: " + numParts);
            out.write("\nNumber of outstanding orders: " + outstandingOrders);
            out.write("\nTotal backlog demand: " + numBacklog);
            out.write("\nAverage waiting time in queue: " + this.getAveBlockTime());
            out.write("\nAverage part waiting time in queue: " + this.getAveBlockTime());
            out.write("\nAverage part queue length: " + this.getAveQueueLength());
            out.write("\nPart Throughput: " + this.getThroughput());
            out.write("\nAverage order waiting time in queue: " + this.getAveOrderWaitTime());
            out.write("\nAverage order queue length: " + this.getAveOrderQueueLength());
            out.write("\nStockout Probability: " + this.getStockoutProb());

            // Derivative values are written only when they were computed.
            if (evalDerivatives) {
                out.write("\nDXTF= " + getDXTF());
                out.write("\nDXpTF= " + getDXpTF());
                out.write("\nDXmTF= " + getDXmTF());
                out.write("\nDXTW= " + getDXTW());
                out.write("\nDXpTW= " + getDXpTW());
                out.write("\nDXmTW= " + getDXmTW());
                out.write("\nDPTF=" + getDPTF());
                out.write("\nDPTW=" + getDPTW());
            }
            out.write("\n-------------------------------------------------------\n");
        }
        catch (IOException e) {
            System.out.println("Error in saving results");
        }
    }

}

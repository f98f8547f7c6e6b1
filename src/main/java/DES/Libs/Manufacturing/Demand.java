package DES.Libs.Manufacturing;

import DES.Core.BaseBlock;
import DES.Core.Entity;
import DES.Core.Event;
import DES.Core.EventType;
import DES.Core.Info;
import DES.RNG.RNG;
import DES.RNG.Uniform;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A block to generate orders in a manufacturing model.
 * The time between order arrivals is determined by a probability distribution.
 * The order quantity is determined by a discrete probability distribution.
 */
public class Demand extends BaseBlock {

    /** The time between orders distribution.
     */
    RNG lifetime;

    /** The quantity distribution.
     */
    RNG quantity;

    /** A uniform distribution.
     */
    Uniform uniform;

    /** Boolean described whether orders can get lost during stockout
     */
    boolean backlogDependedDemand;

    /** Function to specify mode in which orders can get lost during stockout
     */
    char function;

    /**
     * The total number of lost orders. (During stockout orders can be lost)
     */
    long lostOrders;

    /**
     * The total quantity of lost orders. (During stockout orders can be lost)
     */
    long lostPartOrders;

    /**
     * The part type used in the order entity
     */
    int partType;

    /**
     * The part price to be used for the generated orders.
     */
    double partPrice;

    /**
     * The total number of orders.
     */
    long numOrders;

    /**
     * The total number of ordered parts.
     */
    long numOrderedParts;

    /**
     * Gives the total demand rate.
     * @return the total demand rate.
     */
    public double getRate(){
        return lifetime.getRate();
    }

    /**
     * Creates a new order and sends it to the FinishedPartQueue block.
     */
    public void onRdy() {
        int q;

        //first get the number of item ordered
        q = (int) Math.floor(quantity.random() + 0.5);
        while (q <= 0) q = (int)Math.floor(quantity.random() + 0.5);

        //check if demand is backordered or lost
        if (backlogDependedDemand) {
                double p = demandLossProb();
                double u = uniform.random();
                // The order survives when the uniform draw exceeds the loss probability. A lost
                // order adds its quantity to lostPartOrders but not to numOrders or
                // numOrderedParts.
                if (u > p) {
                    generateOrder(q);
                    // generateOrder must run first because it sets departure to the new order
                    // before it is sent on outlink 0.
                    sendEntity(0);
                } else {
                    lostOrders++;
                    lostPartOrders += q;
                }
        } else {
            generateOrder(q);
            sendEntity(0);
        }
        //schedule the next event
        EventType ev = new EventType('Y', blockID);
        // The next arrival is scheduled whether or not this order was lost, with the same 'Y'
        // event type as activateInitialEvents, so one chain of arrivals runs for the whole
        // simulation.
        Event.addEvent(ev, lifetime.random());
    }


    /**
     * There is no onMessage actions defined for this block.
     * @param msg is ignored.
     */
    public void onMes(Info msg){
        warning("Demand: No onMessage actions defined");
    }

    /**
     * Gets the arrival rate.
     * @return the inter-arrival rate.
     */
    public double getArrivalRate(){
        return lifetime.getRate();
    }

    /**
     * Modifies the inter-arrival distribution.
     * @param d is the new interarrival distribution.
     */
    public void setLifetimeDistribution(RNG d){
        lifetime = null;
        lifetime = makeDistribution(d);
    }

    /**
     * Modifies the quantity distribution.
     * @param q is the new quantity distribution.
     */
    public void setQuantityDistribution(RNG q){
        quantity=null;
        quantity=makeDistribution(q);
    }

    /**
     * Gives the number of lost orders (they get lost during stockout).
     * @return the total number of lost orders.
     */
    public  long getLostOrders(){
        return lostOrders;
    }

    /**
     * Gives the total number of lost parts (they get lost during stockout).
     * @return the total number of lost parts.
     */
    public  long getLostPartOrders(){
        return  lostPartOrders;
    }

    /**
     * Return the total number of approved orders.
     * @return the total number of approved orders.
     */
    public long getTotalOrders() {return numOrders;}

    /**
     * Return the total number of ordered parts.
     * @return the total number of ordered parts.
     */
    public long getTotalPartOrders() {return numOrderedParts;}


    /**
     * The constructor. Initializes the inter-arrival (qty)
     * distributions from the given inputs.
     * @param oLk are the outlink block labels.
     * @param d is the inter-arrival distribution.
     * @param q is the quantity distribution.
     * @param prtTp is the part type assigned to the new orders.
     * @param pr is the part price assigned to the new orders.
     */
    public Demand(int[] oLk, RNG d, RNG q, int prtTp, double pr) {
        super("Demand", null, oLk);
        lifetime = makeDistribution(d);
        quantity = makeDistribution(q);
        backlogDependedDemand = false;  //No backlog-dependent demand
        // uniform and function are left unset here; onRdy reads them only when
        // backlogDependedDemand is true.
        uniform = null; //Do not generate uniform RNG

        initialize(prtTp, pr);
    }

    /**
     * The constructor. Initializes the inter-arrival (qty)
     * distributions from the given inputs.
     * @param oLk are the outlink block labels.
     * @param d is the inter-arrival distribution.
     * @param q is the quantity distribution.
     * @param fcn is the function to model the backlog-dependend demand altering.
     * @param prtTp is the part type assigned to the new orders.
     * @param pr is the part price assigned to the new orders.
     */
    public Demand(int[] oLk, RNG d, RNG q, char fcn, int prtTp, double pr) {
        super("Demand", null, oLk);
        lifetime = makeDistribution(d);
        quantity = makeDistribution(q);
        backlogDependedDemand = true; //Use backlog-dependent demand
        uniform = new Uniform(0.0, 1.0, 0); //Generate an uniform RNG
        function = fcn;

        initialize(prtTp, pr);
    }

    /**
     * This method initializes the block. It is
     * used by all of the  constructors.
     * @param partType is the part type to be used for the generated orders.
     * @param partPrice is the part price to be used for the generated orders.
     */
    void initialize(int partType, double partPrice) {
        numOrders = 0;
        numOrderedParts = 0;
        lostOrders = 0;
        lostPartOrders = 0;
        this.partType = partType;
        this.partPrice = partPrice;
    }

    /**
     * The method creates a new order.
     * @param q is the quantity of the order.
     *
     */
    void generateOrder(int q) {
        // Each order carries part type, quantity and price as attributes; FinishedPartQueue reads
        // "Quantity" when the order arrives.
        departure = Entity.create("Order");
        departure.setAttribute("Part Type",partType);
        departure.setAttribute("Quantity", q);
        departure.setAttribute("Price", partPrice);

        numOrders++;
        numOrderedParts += q;
    }

    /**
     * This method computes the current loss probability.
     * It uses the global variable function to determine which loss function is used.
     * It returns the current loss probability.
     * @return the loss probability.
     */
    double demandLossProb() {
       // In loss mode the first outlink must be a FinishedPartQueue, since its backlog is read
       // through this cast.
       int backlog = ((FinishedPartQueue)outBlock[0]).getBacklog();
        if (backlog== 0) return 0.0;

        // The loss probability rises with the backlog. With a backlog of 4, 's' gives 1 - 1/2 =
        // 0.5 and 'b' gives 1 - 1/4 = 0.75; a backlog of 1 gives 0 in both.
        switch (function) {
            case 's':   //square root function
                return 1.0 - 1.0/Math.sqrt(backlog);
            case 'b':   //linear function
                return 1.0 - 1.0/backlog;
            case 'n':   //no loss function
                return 0.0;
            default:
                // After the warning an unknown function code returns 0.0, so no orders are lost.
                warning("Unknown function\nDemand.demandLossProb()");
        }
        return 0.0;
    }

    /**
     * This method initially activates the first event.
     */
    public void activateInitialEvents() {
        EventType event = new EventType('Y', blockID);
        // Schedules only the first arrival; every later one is scheduled by onRdy.
        Event.addEvent(event, lifetime.random());
    }

    /**
     * This method resets the block to its initial state.
     *
     */
    public void resetBlock() {
        //reset values
        numOrders = 0;
        numOrderedParts = 0;
        // Clears counters and any pending departure; distributions, part type, price and loss mode
        // are kept.
        departure = null;
        lostOrders = 0;
        lostPartOrders = 0;
    }

    /**
     * This method Prints the statistics obtained by this block.
     */
    public void printReport(String filename) {
        System.out.println("Block Name:  "+name);
        System.out.println("Number of generated orders: "+numOrders);
        System.out.println("Number of ordered parts: "+numOrderedParts);
        System.out.println("Number of lost orders: "+ lostOrders);
        System.out.println("Number of lost part orders: "+ lostPartOrders);
        System.out.println("-------------------------------------------------------\n");
    }

    /**
     * This method Prints the statistics obtained by this block to a file.
     * @param out the FileWriter diretly to a file.
     */
    public void printReport(FileWriter out) {
        try {
            out.write( "\nBlock Name:  "+name);
            out.write( "\nNumber of generated orders: "+numOrders);
            out.write( "\nNumber of ordered parts: "+numOrderedParts);
            out.write("\nNumber of lost orders: "+ lostOrders);
            out.write("\nNumber of lost part orders: "+ lostPartOrders);
            out.write("\n-------------------------------------------------------\n");
        }
        catch (IOException e) {
            System.out.println("Error in saving results");
        }
    }

}

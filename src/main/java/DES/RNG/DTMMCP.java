package DES.RNG;

/**
 * The class DTMMCP implements a discrete-time Markov-modulated constant process, 
 * i.e.,
 * with a discrete-time Markov chain controlling transitions between states.
 * Before a transition occurs, a constant of duration 1 is output.
 * This is done with an  interface similar to the other random number generators.
 * However a getNumber() method is provided only because it is necessary.
 * It returns the value output by the current state of the Markov chain.
 */
public class DTMMCP extends RNG{

    /**
     * An array to hold deviates between arrivals
     */
    double lifetimes[];
    
    /**
     * The time from last arrival to the next slot boundary
     */
    double residual;
    
    /**
     * The number of arrivals in a slot
     */
    int nPoints;
    
    /**
     * The number of states in the Markov chain
     */
    int nStates;
    
    /**
     * The current state of the Markov chain
     */
    int state;

    /**
     * An instance of the DTMMCP is allocated, resources initialized 
     * and pseudo-random number generator seeded.
     * The array of states from which the Markov chain chooses does not 
     * need to contain a null state, i.e., an element with no outputs.
     * Such a state will be assumed. The initial state is chosen at random.
     *
     * @param outputs an array specifying the rate associated with each state
     * @param tMatrix a transition probability matrix between the states
     * @param iSeed an integer used as an index to get a fresh seed 
     * 		for the pRNG. This is from 0 to 5 for 6 independent pRNG 
     *		streams. Assigning the index by a random number generator
     *		is usually safe as the random streams are very long and 
     *		a rapid,two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see RNG
     * @see RNG#setSeed
     */
    public DTMMCP(double[] outputs, double[][] tMatrix, int iSeed){
        // The base constructor keeps references to outputs and tMatrix as out and
        // transitionMatrix. Later edits to those arrays by the caller change this process.
        super('Q', outputs, tMatrix, iSeed);
	nStates = outputs.length;
        // The starting state comes from Math.random, not from the seeded stream, so reusing iSeed
        // does not reproduce it.
        state   = (int)(nStates*Math.random());
        nPoints = 0;
        residual = 0.0;
    }

    /**
     * An instance of the DTMMCP is allocated, resources initialized and
     * pseudo-random number generator seeded.
     * The array of states from which the Markov chain chooses does not need to 
     * contain a null state, i.e., an element with no outputs.
     * Such a state will be assumed.
     *
     * @param outputs an array specifying the rate associated with each state
     * @param tMatrix a transition probability matrix between the states
     * @param iState the identifier (row index) of state the Markov chain 
     *		starts in initially
     * @param iSeed an integer used as an index to get a fresh seed for 
     *		the pRNG. This is from 0 to 5 for 6 independent pRNG streams. 
     *		Assigning the index by a random number generator is 
     *		usually safe as the random streams are very long and 
     *		a rapid, two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see DES.RNG.RNG#setSeed
     */
    public DTMMCP(double[] outputs, double[][] tMatrix, int iState, int iSeed){
        super('Q', outputs, tMatrix, iSeed);
	// iState must be a row index of tMatrix. It is stored without a check and is first read by
	// getNextState.
	state	= iState;
	nStates = outputs.length;
        nPoints = 0;
        residual = 0.0;
    }

    /**
     * This method gives an amount to advance the time 
     * of a Bernoulli 'arrival' source.
     * If no arrival has occurred, the value re-iterates in steps of 1.
     *
     * @return the time to advance till the next arrival
     */
    public double random(){
        // Gaps are handed out from the end of lifetimes toward index 0, and nPoints counts how
        // many are left.
        if( nPoints > 0 )
            return lifetimes[--nPoints];
        // A new slot is drawn only once every gap of the previous slot has been returned.
        nPoints = getNumberPoints();
        getPoints();
        // getNumberPoints never returns less than 1, so this index is at least 0.
        return lifetimes[--nPoints];
    }

    /**
     * This method will get the next state of the discrete 
     * time Markov chain and return the value output by that state.
     *
     * @return a double form of state
     */
    public double getNumber(){
        int k = 0;
        getNextState();
	// The state output is rounded to the nearest integer, e.g. 2.5 gives 3 and 2.49 gives 2. This
	// call also advances the chain that random() uses.
	k = (int)Math.floor(out[state] + 0.5);
        return k;
    }

    /**
     * This method returns the arrival rate of the current state of the Markov chain.
     * Note the possibility of having infinite arrival rates.
     * This is for user checking of various rates.
     *
     * @return rate of the Markov chain
     */
    public double getRate(){
	return out[state];
    }

    /*
     * Method: getPoints()
     * Takes the number of points in the current slot and spreads them evenly 
     * over the slot. Places the sequence of times between points in the array 
     * 'lifetimes'.
     */
    void getPoints(){
        double[] points = new double[nPoints];
        // Points sit at slot centres. With 4 points the spacing lt is 0.25 and the points are
        // 0.125, 0.375, 0.625 and 0.875.
        double lt = 1.0/nPoints;
        for(int i = 0; i < nPoints; ++i )
            points[i] = lt/2.0 + i*lt;

        lifetimes = new double[nPoints];
        // The first gap of a slot adds the time left over from the previous slot and any empty
        // slots between. Gaps are stored in reverse because random() reads from the end.
        lifetimes[nPoints - 1] = residual + points[0];
        for(int i = nPoints - 2; i >= 0; --i )
            lifetimes[i] = points[nPoints-i-1] - points[nPoints-i-2];
        // With 4 points this leaves 0.125, which is carried into the next slot's first gap.
        residual = 1.0 - points[nPoints - 1];
    }

    /*
     * Method: getNumberPoints()
     * Determines the number of arrivals in a slot.
     */
    int getNumberPoints(){
        int k;
        // Each call moves the chain one slot. A slot whose output rounds to 0 or below has no
        // arrivals and adds a whole unit to residual.
        getNextState();
        k=(int)Math.floor(out[state] + 0.5);
        while( k <= 0  ){
            residual += 1.0;
            getNextState();
            k=(int)Math.floor(out[state] + 0.5);
        }
        return k;
    }

    /*
     * Method: getNextState()
     * Determines the next state of the Markov chain.
     */
    void getNextState(){
        // Inverse transform over row 'state': it picks the first column whose running sum reaches
        // u, e.g. row {0.2, 0.5, 0.3} with u = 0.6 gives column 1. The row is expected to sum to
        // 1.
        double u = UNI();
        int k    = 0;
        double prob = transitionMatrix[state][k];
        while(u > prob)
            prob += transitionMatrix[state][++k];
        state = k;
    }
}

package DES.RNG;

/**
 * The class DTMMPP implements a discrete-time Markov-modulated Poisson process, 
 * i.e.,
 * with a discrete-time Markov chain controlling transitions between states.
 * While an exponentially distributed deviate between arrivals is output,
 * the number of arrivals is controlled by the current state of the Markov chain.
 * This is done with an  interface similar to one of the 
 * random number generators.
 * However a getNumber() method is provided. The time returned by the 
 * random() method is a
 * sum of consecutive exponential deviates between arrivals.
 * The time returned by getNumber() is the number of occurrences of these 
 * exponential points in the time slot.
 */
public class DTMMPP extends RNG{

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
     * An instance of the DTMMPP is allocated, resources initialized 
     * and pseudo-random number generator seeded.
     * The array of mean arrivals to the states does not need to contain a null 
     * state, i.e., an element with no arrivals.
     * Such a state will be assumed. The inital state is chosen at random.
     *
     * @param ave an array specifying the mean arrival rate associated with each state
     * @param tMatrix a transition probability matrix between the states
     * @param iSeed an integer used as an index to get a fresh seed 
     *		for the pRNG. This is from 0 to 5 for 6 independent pRNG streams. 
     *		Assigning the index by a random number generator is usually
     * 	    safe as the random streams are very long and 
     *		a rapid,two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see RNG
     * @see RNG#setSeed
     */
    public DTMMPP(double[] ave, double[][] tMatrix, int iSeed){
        // The base constructor keeps references to ave and tMatrix, so later edits by the caller
        // change this process.
        super('S', ave, tMatrix, iSeed);
	nStates = ave.length;
        // The starting state comes from Math.random, not from the seeded stream, so reusing iSeed
        // does not reproduce it.
        state   = (int)(nStates*Math.random());
        nPoints = 0;
        residual = 0.0;
    }

    /**
     * An instance of the DTMMPP is allocated, resources initialized and
     * pseudo-random number generator seeded.
     * The array of rates to the states does not need to contain a null state, 
     * i.e., a zero element. Such a state will be assumed.
     *
     * @param ave an array specifying the mean arrival rate associated with each state
     * @param tMatrix a transition probability matrix between the states
     * @param iState the identifier (row index) of state the Markov chain 
     *		starts in initially
     * @param iSeed an integer used as an index to get a fresh seed for 
     *		the pRNG. This is from 0 to 5 for 6 independent pRNG streams. 
     *		Assigning the index by a random number generator is usually 
     *		safe as the random streams are very long and 
     *		a rapid, two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see DES.RNG.RNG#setSeed
     */
    public DTMMPP(double[] ave, double[][] tMatrix, int iState, int iSeed){
        super('S', ave, tMatrix, iSeed);
	// iState must be a row index of tMatrix. It is stored without a check.
	state	= iState;
	nStates = ave.length;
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
        nPoints = getNumberPoints();
        getPoints();
        // getNumberPoints never returns less than 1, so this index is at least 0.
        return lifetimes[--nPoints];
    }

    /**
     * This method gets the next state of the discrete time Markov chain and 
     * generates a Poisson arrival from it. It returns that number (0,1,...)
     * in that time slot.
     *
     * @return a double form of the number of arrivals
     */
    public double getNumber(){
        int k = 0;
        // Poisson inverse transform with mean out[state]: P(N=k) terms are added until the sum
        // reaches u. For example, with mean 1 and u = 0.5, P(0) ≈ 0.368 is below 0.5, and adding
        // P(1) ≈ 0.368 gives 0.736, so 1 is returned.
        getNextState();
        double u = UNI();
        double p0=Math.exp(-out[state]);
	double pk=p0;
        double prob=p0;
        while(prob < u){
            // Each term follows from the last by P(k) = P(k-1)*mean/k.
            pk = pk*out[state]/++k;
            prob += pk;
        }
        return k;
    }

    /**
     * This method returns the arrival rate of the current state of the Markov chain.
     * Note the possibility of having infinite arrival rates, which would correspond
     * to an infinite number of arrivals.
     * This is for user checking of various rates.
     *
     * @return double form of rate of the Markov chain
     */
    public double getRate(){
	return out[state];
    }

    /*
     * Method: getPoints()
     * Takes the number of points in the current slot and randomly distributes them.
     * Places the sequence of times between arrivals in the array 'lifetimes'.
     */
    void getPoints(){
        double[] points = new double[nPoints];
        // Places nPoints uniform positions in [0,1), drawn from the seeded stream.
        for(int i = 0; i < points.length; points[i++] = UNI()) ;

        // An exchange sort puts the positions in ascending order. Equal draws leave zero-length
        // gaps.
        for(int i = 0; i < points.length - 1; ++i ) 
            for(int j = i + 1; j < points.length; ++j )
                if( points[i] > points[j] ) {
                    double temp = points[i];
                    points[i] = points[j];
                    points[j] = temp;
                }
        lifetimes = new double[nPoints];
        // The first gap adds the time left over from earlier slots. Gaps are stored in reverse
        // because random() reads from the end.
        lifetimes[nPoints - 1] = residual + points[0];
        for(int i = nPoints - 2; i >= 0; --i )
            lifetimes[i] = points[nPoints-i-1] - points[nPoints-i-2];
        // UNI is below 1, so residual is above 0 and at most 1.
        residual = 1.0 - points[nPoints - 1];
    }

    /*
     * Method: getNumberPoints()
     * Determines the number of arrivals in a slot.
     */
    int getNumberPoints(){
        int k;
        getNextState();
        double u = UNI();
        double p0=Math.exp(-out[state]);
        // u < P(0) means an empty slot: one unit goes to residual and the chain moves on.
        while( u < p0  ){
            residual += 1.0;
            getNextState();
            u = UNI();
            p0=Math.exp(-out[state]);
        }
        // This continues the same inverse transform from k = 1, using the u that already exceeded
        // P(0), so the count is Poisson given at least one arrival. For example, with mean 2 and u
        // = 0.5, P(0)+P(1) ≈ 0.406, and adding P(2) ≈ 0.271 gives 0.677, so k = 2.
        k     = 1;
        double pk = p0*out[state];
        double prob = p0+pk;
	while(prob < u){
            pk = pk*out[state]/++k;
            prob += pk;
	}
	return k;
    }

    /*
     * Method: getNextState()
     * Determines the next state of the Markov chain.
     */
    void getNextState(){
        // Inverse transform over row 'state': it picks the first column whose running sum reaches
        // u. The row is expected to sum to 1.
        double u = UNI();
        int k    = 0;
        double prob = transitionMatrix[state][k];
        while(u > prob)
            prob += transitionMatrix[state][++k];
        state = k;
    }
}

package DES.RNG;

/**
 * The class MMCP implements a Markov-modulated constant process, i.e., with 
 * a continuous time Markov 
 * chain controlling transitions between states. While a constant time 
 * between arrivals is output,
 * the time it takes to generate the output is controlled by a transition 
 * rate matrix
 * between the states. This is done with an  interface similar to the other 
 * random number generators.
 */
public class MMCP extends RNG{

    /**
     * A continuous quantity to be compared to a constant
     */
    double time2StateChange;
    
    /**
     * The number of states in the Markov chain
     */
    int nStates;
    
    /**
     * The current state of the Markov chain
     */
    int state;

    /**
     * An instance of the MMCP is allocated, resources initialized 
     * and pseudo-random number generator seeded.
     * The initial state is chosen at random.
     * The transition rate matrix must be set up appropriatly 
     * with rows adding up to zero.
     *
     * @param outputs an array specifying the time taken to output 
     *		from each state
     * @param tMatrix a state transition rate matrix for the states
     * @param iSeed an integer used as an index to get a fresh seed 
     *		for the pRNG. This is from 0 to 5 for 6 independent 
     *		pRNG streams. Assigning the index by a random number 
     *		generator is usually safe as the random streams are 
     *		very long and a rapid,two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see RNG
     * @see RNG#setSeed
     */
    public MMCP(double[] outputs, double[][] tMatrix, int iSeed){
        // The base constructor keeps references to outputs and tMatrix, so later edits by the
        // caller change this process.
        super('C', outputs, tMatrix, iSeed);
	nStates = outputs.length;
        // Starting at 0 makes the first random() call draw a state change before any output.
        time2StateChange = 0.0;
        // The starting state comes from Math.random, not from the seeded stream.
        state   = (int)(nStates*Math.random());		//random init
    }

    /**
     * An instance of the MMCP is allocated, resources initialized and
     * pseudo-random number generator seeded.
     * The transition rate matrix must be set up appropriately 
     * with rows adding to zero.
     *
     * @param outputs an array specifying the time taken to output 
     *		from each state
     * @param tMatrix a state transition rate matrix for the states
     * @param iState the identifier (row index) in the tMatrix of the 
     *		state the Markov chain starts in initially
     * @param iSeed an integer used as an index to get a fresh seed 
     *		for the pRNG. This is from 0 to 5 for 6 independent pRNG streams. 
     *		Assigning the index by a random number generator is usually 
     *		safe as the random streams are very long and a rapid, 
     *		two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see RNG
     * @see RNG#setSeed
     */
    public MMCP(double[] outputs, double[][] tMatrix, int iState, int iSeed){
        super('C', outputs, tMatrix, iSeed);
	state	= iState;
	nStates = outputs.length;
        time2StateChange = 0.0;
    }

    /**
     * This method gives an amount to advance the time of a 'arrival' source.
     *
     * @return the time to advance till the next arrival
     */
    public double random(){
        double holdTime = out[state];
        // If the whole output fits before the next state change, it is returned and that time is
        // used up.
        if( holdTime < time2StateChange ){
            time2StateChange -= holdTime;
            return holdTime;
        }
        int next = state;
        // Competing exponential clocks run, one per positive off-diagonal rate, and the earliest
        // wins. So state i is chosen with probability rate_i over the total of the row's positive
        // off-diagonal rates. Rates of 0 or below never fire, and a row with none leaves the state
        // unchanged.
        time2StateChange = RNG.infinity;
        for(int i=0; i < nStates; ++i){
            if( i != state ) {
                double candidateTime;
                if( transitionMatrix[state][i] > 0.0)
                    candidateTime= -1./transitionMatrix[state][i]*Math.log(1-UNI());
                else
                    candidateTime = RNG.infinity;
                if(candidateTime < time2StateChange){
                    time2StateChange = candidateTime;
                    next = i;
                }
            }
        }
        state = next;
        // Fresh clocks from the new state give its holding time.
        time2StateChange = RNG.infinity;
        for(int i=0; i < nStates; ++i)
            if( i != state && transitionMatrix[state][i] > 0.0 )
                time2StateChange = Math.min(time2StateChange, -1./transitionMatrix[state][i]*Math.log(1-UNI()));
        holdTime = out[state];
        // Clipping keeps the output inside the new state's holding time. If the output is clipped,
        // time2StateChange drops to 0 and the next call changes state again.
        holdTime = Math.min(time2StateChange, holdTime);
        time2StateChange -= holdTime;
        return holdTime;
    }

    /**
     * This method returns the arrival rate of the current state of the 
     * Markov chain.
     * Note the possibility of having infinite arrival rates.
     * This is for user checking of various rates.
     *
     * @return double form of rate of the Markov chain
     */
    public double getRate(){
	// out holds the time per output, so its inverse is the rate. An output of 0 gives Infinity.
	return 1.0/out[state];
    }
}

package DES.RNG;

/**
 * The class MMPP implements a Markov-modulated Poisson process, i.e.,
 * with a continuous time Markov chain controlling transitions between states.
 * While an exponentially distributed deviate between arrivals is output,
 * the rate at which these occur is controlled by the current state of the 
 * Markov chain.
 * This is done with an  interface similar to the  
 * random number generators.
 */
public class MMPP extends RNG{

    /**
     * The number of states in the Markov chain
     */
    int nStates;
    
    /**
     * The time remaining until the Markov chain changes state
     */
    double time2StateChange;
    
    /**
     * The current state of the Markov chain
     */
    int state;

    /**
     * An instance of the MMPP is allocated, resources initialized 
     * and pseudo-random number generator seeded.
     * The array of mean arrivals to 	the states does not need to contain 
     * a null state, i.e., an element with no arrivals.
     * Such a state will be assumed. The initial state is chosen at random.
     * The transition rate matrix must be set up appropriately with rows 
     * adding to zero.
     *
     * @param ave an array specifying the mean arrival rate associated with each state
     * @param tMatrix a state transition rate matrix for the states
     * @param iSeed an integer used as an index to get a fresh seed 
     *		for the pRNG. This is from 0 to 5 for 6 independent pRNG 
     *		streams. Assigning the index by a random number generator is usually
     * 	    safe as the random streams are very long and 
     *		a rapid,two distinct seeds may result in
     *		(strongly) overlapping sequences.
     * @see RNG
     * @see RNG#setSeed
     */
    public MMPP(double[] ave, double[][] tMatrix, int iSeed){
        // The base constructor keeps references to ave and tMatrix. out[state] is used as the mean
        // gap between arrivals.
        super('M', ave, tMatrix, iSeed);
	nStates = ave.length;
        // This starts at infinity so that any finite clock below replaces it.
        time2StateChange = RNG.infinity;
        // The starting state comes from Math.random, not from the seeded stream.
        state   = (int)(nStates*Math.random());
        // Draws the time until the first state change from competing exponential clocks at the
        // positive off-diagonal rates. Rates of 0 or below never fire.
        for(int i=0; i < nStates; ++i){
            if( i != state ){
                double candidateTime;
                if( transitionMatrix[state][i] > 0.0 )
                    candidateTime = -1./transitionMatrix[state][i]*Math.log(1-UNI());
                else
                    candidateTime = RNG.infinity;
                if(candidateTime < time2StateChange)
                    time2StateChange = candidateTime;
            }
        }
    }

    /**
     * An instance of the MMPP is allocated, resources initialized and
     * pseudo-random number generator seeded.
     * The array of mean arrivals to the states does not need to contain 
     * a null state, i.e., an element with no arrivals.
     * Such a state will be assumed.
     *
     * @param ave an array specifying the mean arrival rate associated with each state
     * @param tMatrix a state transition rate matrix for the states
     * @param iState the identifier (row index) in the tMatrix of the state the 
     *		Markov chain starts in initially
     * @param iSeed an integer used as an index to get a fresh seed for the pRNG.
     *		This is from 0 to 5 for 6 independent pRNG streams. Assigning the 
     *		index by a random number generator is usually safe as the random 
     *		streams are very long and a rapid, two distinct seeds may result 
     *		in (strongly) overlapping sequences.
     * @see RNG
     * @see RNG#setSeed
     */
    public MMPP(double[] ave, double[][] tMatrix, int iState, int iSeed){
        super('M', ave, tMatrix, iSeed);
	state	= iState;
	nStates = ave.length;
        // This starts at infinity so that any finite clock below replaces it. iState must be a row
        // index of tMatrix.
        time2StateChange = RNG.infinity;
        for(int i=0; i < nStates; ++i){
            if( i != state ){
                double candidateTime;
                if( transitionMatrix[state][i] > 0.0 )
                    candidateTime = -1./transitionMatrix[state][i]*Math.log(1-UNI());
                else
                    candidateTime = RNG.infinity;
                if(candidateTime < time2StateChange)
                    time2StateChange = candidateTime;
            }
        }
    }

    /**
     * This method gives an amount to advance the time of a 'arrival' source.
     *
     * @return the time to advance till the next arrival
     */
    public double random(){
        double elapsed = 0.0;
        // out[state] is the mean gap in the current state, which is why getRate returns its
        // inverse.
        double holdTime = -out[state]*Math.log(1-UNI());
        // An arrival not reached before the state change is dropped and redrawn in the new state.
        // Exponential gaps are memoryless, so only the elapsed time needs carrying. For example,
        // with a change due in 0.3 and a draw of 0.5, elapsed becomes 0.3, and a new draw of 0.2
        // returns 0.5.
        while( holdTime >= time2StateChange ){
            elapsed += time2StateChange;
            changeState();
            holdTime = -out[state]*Math.log(1-UNI());
        }
        // The returned gap is charged against the time left in this state.
        time2StateChange -= holdTime;
        return elapsed + holdTime;
    }

    /**
     * This method returns the arrival rate of the current state of the Markov chain.
     * Note the possibility of having infinite arrival rates.
     * This is for user checking of various rates.
     *
     * @return double form of rate of the Markov chain
     */
    public double getRate(){
        return 1.0/out[state];
    }

    /*
     * Method: changeState()
     * Determines the next state of the Markov chain.
     */
        void changeState(){
        double candidateTime;
        // The next state is the one with the earliest competing clock. Only the winner matters;
        // its time is not kept.
        int next = state;
        time2StateChange = RNG.infinity;
        for(int i=0; i < nStates; ++i){
            if( i != state ){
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
        // New clocks are drawn from the new state. If the state has no positive rate, it holds for
        // the infinity value.
        time2StateChange = RNG.infinity;
        for(int i=0; i < nStates; ++i)
            if( i != state && transitionMatrix[state][i] > 0.0 )
                time2StateChange = Math.min(time2StateChange, -1./transitionMatrix[state][i]*Math.log(1-UNI()));
    }
}

package DES.RNG;

/**
 * The class RNG is the base of the random number generators.
 * Uniform deviates come from a multiplicative congruential generator
 * modulo 2^28, with six independent seed streams.
 */
public class RNG{

    /**
     * The seeds of the six pRNG streams, indexed by the seed index.
     * The last one is generated on demand by setSeed().
     */
    static long[] ISEED = {1397L,2171L,5171L,7147L,9913L,0L};

    /**
     * A large value standing in for infinity
     */
    public static long infinity = 1999999999L;

    /**
     * The character designating the distribution
     */
    char name;
    /**
     * Mean of the distribution
     */
    double mean;
    /**
     * Standard deviation of the distribution (when meaningful)
     */
    double std;
    
    /**
     * The index of the associated pRNG seed
     */
    int seed;

    /**
     * Floating-point Parameters specific to distribution
     */
    double dPar1;
    /**
     * Floating-point Parameters specific to distribution
     */
    double dPar2;
    /**
     * Integer Parameters specific to distribution
     */
    int iPar1;
    /**
     * Integer Parameters specific to distribution
     */
    int iPar2;

    /**
     * Array to hold PMF's and other data
     */
    double[] pmf;
    /**
     * Array to hold Markov-type output states
     */
    double[] out;

    /**
     * Matrix to hold Markov transitions
     */
    double[][] transitionMatrix;
    
    /**
     * Return the first of the RNG parameters.
     * @return double the first parameter
     */
    public
    double getDPar1(){
	return dPar1;
    }

    /**
     * Return the second of the RNG parameters.
     * @return double the second parameter
     */
    public
    double getDPar2(){
	return dPar2;
    }

    /**
     * Return the first of the RNG integer-valued parameters.
     * @return int the first parameter
     */
    public
    int getIPar1(){
	return iPar1;
    }

    /**
     * Return the second of the RNG integer-valued parameters.
     * @return int the second parameter
     */
    public
    int getIPar2(){
	return iPar2;
    }

    /**
     * Return a reference to the stored pmf array.
     * @return double array containing pmf
     */
    public
    double[] getPmf(){
	// Returns the internal array itself, so changes made through it alter the generator.
	return pmf;
    }

    /**
     * Return a reference to the stored output array.
     * @return double array containing outputs
     */
    public
    double[] getOutputArray(){
	return out;
    }

    /**
     * Return a reference to the stored Transition Matrix.
     * @return double matrix containing transitions
     */
    public
    double[][] getTransitionMatrix(){
	// Returns the internal matrix itself, so changes made through it alter the chain's
	// transitions.
	return transitionMatrix;
    }

    /**
     * random number
     * @return double form of random number
     */
    public
	double random(){return 0.0;}	// use to get next continuous var.

    /**
     * Method: getNumber()<BR>
     * random integer number<BR>
     * @return double number
     */
    public
	double getNumber(){return 0.0;}
    
    /**
     * Method: getMean()<BR>
     * This returns the mean assigned to the RNG.
     * @return double form of the mean
     */
    public
	double getMean(){return mean;}
    
    /**
     * Method: getRate()<BR>
     * This returns the inverse of the mean assigned to the RNG, which is
     * useful in determining outputter's rate.<BR>
     * Only used where parameter m is a mean
     * (normally where m=1/mean)!<BR>
     * @return double form of the rate associated with RNG
     */
    public
	double getRate(){return 1.0/mean;}

    /**
     * Method: getAveRate()<BR>
     * This returns the inverse of the mean assigned to the RNG.
     * @return double form of the average rate
     */
	public double getAveRate(){
		// A mean of 0 gives Infinity rather than an exception, because this is double division.
		return 1.0/mean;
	}

    /**
     * Method: getStDev()<BR>
     * This returns the standard deviation parameter assigned to the RNG.<BR>
     * used only for a few distributions<BR>
     * @return double form of the standard deviation
     */
    public
	double getStDev(){return std;}

    /**
     * Method: getName()<BR>
     * This returns the character name of the RNG.
     * @return char of the RNG
     */
    public
	char getName(){return name;}
    
    /**
     * Method: getSeed()<BR>
     * This returns the seed index assigned to the RNG.
     * @return integer which is the pRNG index number
     */
    public
	int getSeed(){return seed;}

    /**
     * Method: setSeed(int sd)<BR>
     * Selects the pRNG stream used by this RNG.
     *
     * @param sd =
     * 0,1,2,3,4 selects the corresponding independent stream
     *<BR>
     * any other value selects stream 5 and generates a fresh seed for it<BR>
     */
    public
    void setSeed(int sd){
	// Indices 0 to 4 select fixed streams. Every other value, including 5, selects stream 5 and
	// reseeds it.
	if( (sd >= 0) && (sd < 5) ) 			// seeding
		seed = sd;			//seed specified
	    else {				// give RNG seed to me
		seed = 5;
		// The seed is drawn in [0, 2^28), the generator's range. ISEED is static, so reseeding
		// restarts stream 5 for every instance already using it.
		ISEED[seed] = (long)(268435456L * Math.random());	// generate one
	    }
    }

    /**
     * Default Constructor<BR>
     * Create a base 'null' RNG.<BR>
     * All default double data members (std, mean) are set to 0.0<BR>
     * All default arrays are set to null (pmf, out).
     */
    public RNG(){
	// setSeed is not called, so this instance reads stream 0 without reseeding it.
	name = '*';
	seed = 0;
	mean = 0.0;
	std  = 0.0;
	dPar1=0.0;
	dPar2=0.0;
	iPar1=0;
	iPar2=0;
	pmf  = null;
	out  = null;
        transitionMatrix = null;
    }

    /**
     * Create a character-only descripted base 'RNG'.<BR>
     * All default double data members (std, mean) are set to 0.0<BR>
     * All default arrays are set to null (pmf, out).<BR>
     *
     * @param code1 the character designation for this RNG.
     */
    public RNG(char code1){
	name = code1;
	seed = 0;
	mean = 0.0;
	std  = 0.0;
	dPar1=0.0;
	dPar2=0.0;
	iPar1=0;
	iPar2=0;
	pmf  = null;
	out  = null;
        transitionMatrix = null;
    }

    /**
     * Create a 'RNG' with one parameter ( Exponential, Deterministic)<BR>
     *
     * @param code1 character designation of this RNG.
     * @param m mean
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     *		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice
     *		is to choose one randomly. (I've done a poor job on that - hopefully). 
     */
    public RNG(char code1, double m, int iSeed){
	name = code1;
	// ISEED is static, so all instances with the same index share one sequence, and each draw by
	// one shifts the values the others receive.
	setSeed(iSeed);
	mean = m;
	std  = 0.0;
	dPar1= m;
	dPar2= 0;
	iPar1= 0;
	iPar2= 0;
	pmf  = null;
	out  = null;
	transitionMatrix = null;
    }

    /**
     * Create a 'RNG' with two parameters (Gaussian, Uniform, ...)<BR>
     *
     * @param code1 character designation of this RNG.
     * @param m for parameter (mean of distribution)
     * @param s for standard deviation
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     *		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice 
     *		is to choose one randomly. (I've done a poor job on that - hopefully). 
     */
    public RNG(char code1, double m, double s, int iSeed){
	name = code1;
	setSeed(iSeed);
	mean = m;
	std  = s;
	dPar1= m;
	dPar2= s;
	iPar1= 0;
	iPar2= 0;
	pmf  = null;
	out  = null;
	transitionMatrix = null;
    }

    /**
     * Create a 'RNG' with two parameters one integer
     * and one double.<BR>
     *
     * @param code1 character designation of this RNG.
     * @param dPar for the double parameter (mean of distribution)
     * @param iPar for integer parameter
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     *		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice 
     *		is to choose one randomly. (I've done a poor job on that - hopefully). 
     */
    public RNG(char code1, double dPar, int iPar, int iSeed){
	name = code1;
	setSeed(iSeed);
	mean = dPar;
	std  = 0.0;
	dPar1= dPar;
	dPar2= 0.0;
	iPar1= iPar;
	iPar2= 0;
	pmf  = null;
	out  = null;
	transitionMatrix = null;
    }

    /**
    * Create an RNG holding a pmf array and an output array.<BR>
    * Mean and standard deviation are set to 0.0.<BR>
    *
    * @param code1 character designation of RNG
    * @param Pmf array of the pmf associated with distribution
    * @param outputs array of the appropriate outputs of the distribution
    * @param iSeed an integer used as an index to a fresh seed for the pRNG.
    *		This MUST be within 0 and 5 for the 6 independent random streams.
    *		Success is dependent upon index selection,but the wisest choice 
    *		is to choose one randomly. (I've done a poor job on that - hopefully). 
    */
    public RNG(char code1, double[] Pmf, double[] outputs, int iSeed){
	name = code1;
	setSeed(iSeed);
	mean = 0.0;
	std  = 0.0;
	dPar1= 0.0;
	dPar2= 0.0;
	iPar1= 0;
	iPar2= 0;
	// Stores the caller's arrays, not copies.
	pmf  = Pmf;
	out  = outputs;
	transitionMatrix = null;
    }

    /**
     * Create a transition-matrix distributed RNG<BR>(Markov) with 1 arrays & 1 matrix 
     *<BR>
     *
     * @param code1 character designation of RNG
     * @param outputs array of the appropriate outputs of the distribution
     * @param tMatrix the transition matrix associated with the Markov chain sampled
     *                The creator should insure that the rows add up to one, 
     * 		      or one more than the sum of the other transitions.
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     *		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice 
     *		is to choose one randomly. (I've done a poor job on that - hopefully). 
     */
    public RNG(char code1, double[] outputs, double[][] tMatrix, int iSeed){
	name = code1;
	setSeed(iSeed);
	mean = 0.0;
	std  = 0.0;
	dPar1= 0.0;
	dPar2= 0.0;
	iPar1= 0;
	iPar2= 0;
	pmf  = null;
	// Stores references. The Markov subclasses read out and transitionMatrix directly, so edits to
	// the caller's arrays change them.
	out  = outputs;
        transitionMatrix = tMatrix;
    }

    /**
     * Method: UNI()<BR>
     * Returns a uniform deviate from the pRNG stream of this RNG<BR>
     * Function: Generation of U[0,1] pRNG number<BR>
     *
     * @return double form of a random number
     */
    double UNI(){
        // Splits the 28-bit seed into high and low 14-bit halves so that every intermediate result
        // below stays under 2^31.
        long a  = ISEED[seed]/(1L<<14);	// the first 14 binary digits
        long b  = ISEED[seed] % (1L<<14);	// the second 14 digits
        // This equals seed × (74505·2^14 + 13205) mod 2^28. The high-by-high term is a multiple of
        // 2^28 and drops out, and the cross terms only matter mod 2^14.
        ISEED[seed] = (((13205*a+74505*b)%(1L<<14))*(1L<<14)+13205*b)%(1L<<28);
	// The new seed is below 2^28, so the result is in [0, 1).
	return ISEED[seed]/(double)(1L<<28);
    }
    
    /**
     * Method: error(String msg)<BR>
     * Method to exit the simulation with a message.<BR>
     * Function: Stopping....<BR>
     *
     * @param msg message to be put on the screen
     */
    void error(String msg){
	// No newline is printed, and exit(1) ends the whole JVM, so callers never regain control.
	System.out.print(msg);
	System.exit(1);
    }
}

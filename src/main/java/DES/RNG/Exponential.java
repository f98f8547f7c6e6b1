package DES.RNG;

/**
 * The class Exponential implements an exponentially distributed random
 * number generator.
 */
public class Exponential extends RNG{

	/**
     * An instance of the Exponential 'RNG' class is created
     * with mean m, and its sampling sequence seeded by 'iSeed'.<BR>
     * The base class random number generator is seeded here.
     *
     * @param m mean
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     * 		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice is
     *		to choose one randomly. (I've done a poor job on that - hopefully). 
     * @see RNG
     * @see RNG#setSeed
     */
	public Exponential(double m, int iSeed){
	// An exponential's standard deviation equals its mean, so m is passed for both.
	super('X', m, m, iSeed);
    }

    /**
     * This method constructs and returns a deviate exponentially distributed with mean 'm'.
     *
     * @return deviate
     */
    public double random(){
	// Inverse transform. 1-UNI() is in (0,1], so the log is finite, and a draw of 0 gives 0.
	return(-mean*Math.log(1-UNI()));
    }

    /**
     * This static method constructs and returns a deviate 
     * exponentially distributed with mean 'm'.
     * It should be used with care as it is static.
     *
     * @param m mean
     * @return deviate
     */
    public static double random(double m){
	// This draws from Math.random, not from any seeded stream.
	return(-m*Math.log(1-Math.random()));
    }

    /**
     * This method will change the mean associated with an instance of 'RNG'.
     *
     * @param m mean
     */
    public void setParameters(double m){
    dPar1 = m;
        mean = m;
        std = m;
    }
}

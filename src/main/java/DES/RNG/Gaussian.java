package DES.RNG;

/**
 * The class Gaussian implements a Gaussian distributed random number 
 * generator.
 */
public class Gaussian extends RNG{

    /**
     * The Gaussian class generates a pair of random variates with one call.
     * The second is stored, flagged and returned next time the function is called.
     */
    boolean isSecondVariate;
    
    /**
     * The unreturned second Gaussian variate
     */
    double secondVariate;

     /**
     * An instance of the Gaussian 'RNG' class is created
     * with mean m, standard deviation s,
     * and its sampling sequence seeded by 'iSeed'.<BR>
     * The base class random number generator is seeded here.
     *
     * @param m mean
     * @param s standard deviation
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     * 		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice 
     *		is to choose one randomly. (I've done a poor job on that - hopefully). 
     * @see RNG
     * @see RNG#setSeed
     */
    public Gaussian(double m, double s, int iSeed){
	super('G', m, s, iSeed);
	isSecondVariate = false;
    }

    /**
     * This method constructs and returns a deviate Gaussian distributed with
     * mean m and standard deviation s.
     * Two random variates are generated, one is returned and the other is
     * returned on the next call of the method
     *
     * @return double deviate
     */	
    public double random(){
	double X,Y,S;
	// A cached second variate is returned first, so every other call takes no uniform draws.
	if (isSecondVariate == true) {
		isSecondVariate = false;
		return secondVariate;
	}
	// Points outside the unit circle are rejected. About pi/4, roughly 78.5%, are accepted.
	do {					// get a value inside the circle
	    X = 2*UNI()-1.0;
	    Y = 2*UNI()-1.0;
	    S = X*X + Y*Y;
	} while( S > 1.0 );
	// The polar transform yields two independent normal deviates from one accepted point. The
	// deviate from Y is kept for the next call.
	secondVariate = std*Math.sqrt(-2.0*Math.log(S)/S)*Y + mean;
	isSecondVariate = true;
	return std*Math.sqrt(-2.0*Math.log(S)/S)*X + mean;
    }

    /**
     * This static method constructs and returns a deviate Gaussian distributed
     * with mean m and standard deviation s.<BR>
     * It should be used with care as it is static.
     *
     * @param m mean
     * @param s standard deviation
    * @return double form of random variate
     */
    public static double random(double m, double s){
	double X,S;
	// This draws from Math.random, not from any seeded stream, and the deviate from Y is
	// discarded.
	do {					// get a value inside the circle
	    X = 2*Math.random()-1.0;
	    double Y = 2*Math.random()-1.0;
	    S = X*X + Y*Y;
	} while( S > 1.0 );
	return s*Math.sqrt(-2.0*Math.log(S)/S)*X + m;
    }

    /**
     * This method will change the mean and standard deviation associated 
     * with an instance of 'RNG'.
     *
     * @param m mean
     * @param s standard deviation
     */
    public void setParameters(double m, double s){
        mean = m;
        std  = s;
        // Drops any cached variate that was made with the old mean and deviation.
        isSecondVariate = false;
    }
}

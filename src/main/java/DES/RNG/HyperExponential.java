package DES.RNG;

/**
 * The class HyperExponential implements a hyper 
 * exponential (probability mixed exponential) distributed random
 * number generator.
 */
public class HyperExponential extends RNG{
    
    /**
     * The cumulative distribution of the pmf
     */
    double[] cdf;

    /**
     * The mean of the exponentials
     */
    double[] means;
    
    /**
     * The last exponential chosen
     */
    int lastExpo;	// used when getting variate for transform sampling

    /**
     * An instance of a hyper exponential 
     * ('RNG' class) is created with 2 arrays, one of the means of the
     * exponentials (Moments), the other containing their probability weights.
     * From these the distribution mean and standard deviation are computed.
     * The sampling sequence is seeded by 'iSeed' for pRNG.
     * <BR>The base class random number generator is seeded 
     * here.
     *
     * @param meanValues array containing the mean of the exponentials
     * @param pmf array containing the probability mass function of the 
     * 		exponentials
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     * 		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice 
     *		is to choose one randomly. (I've done a poor job on that -
     *		hopefully). 
     * @see RNG
     * @see RNG#setSeed
     */
    public HyperExponential(double[] meanValues, double[] pmf, int iSeed){
        // This resolves to the (char, double, int, int) base constructor. mean and std are
        // overwritten below.
        super('H', 0.0, 0, iSeed);
        int n = meanValues.length;
        // error prints and ends the JVM, so mismatched lengths never return from here.
        if(n != pmf.length)
           error("Unequal size matrices\nHyperExponential Constructor");

        // Values are copied into new arrays, so later edits to the caller's arrays do not change
        // this generator.
        cdf    =new double[n];
        means  =new double[n];

        cdf[0] =pmf[0];
        means[0] = meanValues[0];
        mean   = pmf[0] * meanValues[0];
        double variance = pmf[0] * meanValues[0] * meanValues[0];
        for(int i=1; i<n; ++i){
            cdf[i]  = cdf[i-1] + pmf[i];
            means[i] = meanValues[i];
            mean   += pmf[i]*meanValues[i];
            variance += pmf[i]*meanValues[i]*meanValues[i];
        }
        // An exponential with mean m has second moment 2m², so variance = 2·Σp·m² − mean². For
        // example, means {1, 3} and pmf {0.5, 0.5} give mean 2 and variance 2·5 − 4 = 6, so std ≈
        // 2.449.
        std = Math.sqrt(2*variance - mean*mean);
        lastExpo = 0; 	// initializing
    }

    /**
     * This method will construct and return a deviate from the 
     * hyper exponential distribution.
     *
     * @return deviate
     */
    public double random(){
        double variate = UNI();
        int i = 0;
        // Picks the first branch whose cumulative weight exceeds u. The last cdf entry must exceed
        // every value UNI can return, so pmf should sum to 1.
        while( variate >= cdf[i] )
            ++i;
        // Kept so that getRate reports the rate of the branch this draw came from.
        lastExpo = i;
        return (-means[i]*Math.log(1-UNI()));
    }

    /**
     * This method will return the inverse of last exponential deviate's mean,
     * i.e. its rate.
     *
     * @return rate of last deviate
     */
    public double getRate(){
	// Before any random() call, this refers to branch 0.
	return 1.0/means[lastExpo];
    }

    /**
     * This method will re-assign the means and probability weights 
     * of an initialized
     * instance of the HyperExponential distribution.<BR>
     * This is not in the base RNG class because it is for exclusive use
     * in a derived class. It must be carefully used because it directly
     * changes pertinent values in the class.
     * NOTE that the only exponential means relevant is the last one. The
     * routine getRate() returns 1./means[lastExpo]. So if it is to be used,
     * re-call random() to get a fresh interarrival time WITHOUT using the lastExpo
     * element from the changed list.
     *
     * @param meanValues array containing the means of the exponentials used
     * @param pmf array containing the probability mass function of the 
     * 		exponentials used
     */
    public void setParameters(double[] meanValues, double[] pmf){
        int n = meanValues.length;
        if(n != pmf.length)
           error("Unequal size matrices\nHyperExponential setParameters()");

        cdf    = new double[n];
        means  = new double[n];

        cdf[0] = pmf[0];
        means[0] = meanValues[0];
        mean   = pmf[0] * meanValues[0];
        double variance = pmf[0] * meanValues[0] * meanValues[0];
        for(int i=1; i<n; ++i){
            cdf[i]   = cdf[i-1] + pmf[i];
            means[i] = meanValues[i];
            mean    += pmf[i]*meanValues[i];
            variance += pmf[i]*meanValues[i]*meanValues[i];
        }
        std = Math.sqrt(2*variance - mean*mean);
    }
}

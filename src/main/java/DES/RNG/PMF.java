package DES.RNG;

/**
 * The class PMF implements a probability mass function (pmf) of discrete-valued 
 * random number generator.
 */
public class PMF extends RNG{
    
    /**
     * The cumulative distribution of the pmf
     */
    double[] cdf;

    /**
     * The output array with probability pmf[i]
     */
    double[] output;

    /**
     * An instance of a PMF distribution ('RNG' class) 
     * is created with 2 arrays, one of the distribution pmf and the other
     * containing outputs. From these the distribution mean and standard 
     * deviation are computed.
     * The sequence is seeded by 'iSeed' for pRNG.
     * The base class random number generator is seeded here.
     *
     * @param pmf an array the probability mass function of the distribution
     * @param outputs an array containing the appropriate outputs
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     * 		This MUST be within 0 and 5 for the 6 independent random streams.
     *		Success is dependent upon index selection,but the wisest choice 
     *		is to choose one randomly. (I've done a poor job on that - hopefully). 
     * @see RNG
     * @see RNG#setSeed
     */
    public PMF(double[] pmf, double[] outputs, int iSeed){
        // This resolves to the (char, double, int, int) base constructor. mean and std are set
        // below, and the base pmf and out fields stay null.
        super('P', 0.0, 0, iSeed);
        int n = outputs.length;
        // error prints and ends the JVM, so mismatched lengths never return from here.
        if(n != pmf.length)
           error("Unequal size matrices\nPMF Constructor");

        // Values are copied into new arrays, so later edits to the caller's arrays do not change
        // this generator.
        cdf    =new double[n];
        output =new double[n];

        cdf[0] =pmf[0];
        output[0] = outputs[0];
        mean   = pmf[0] * outputs[0];
        for(int i=1; i<n; ++i){
            cdf[i]  = cdf[i-1] + pmf[i];
            output[i] = outputs[i];
            mean   += pmf[i]*output[i];
        }
        // The variance is taken about the mean computed above, so the two loops must run in this
        // order. For example, pmf {0.2, 0.3, 0.5} with outputs {1, 2, 3} gives mean 2.3, variance
        // 0.61 and std ≈ 0.781.
        double ver = pmf[0] * (outputs[0]-mean) * (outputs[0]-mean);
        for(int i=1; i<n; ++i) 
            ver += pmf[i]*(outputs[i]-mean)*(outputs[i]-mean);
        std = Math.sqrt(ver);
    }

    /**
     * This method will construct and return a deviate from the 
     * discrete-valued distribution.
     *
     * @return deviate
     */
    public double random(){
        double val = UNI();
        int i = 0;
        // Picks the first i with cdf[i] > val, e.g. cdf {0.2, 0.5, 1.0} with val 0.2 picks
        // output[1]. pmf should sum to 1 so that the last cdf entry exceeds every value UNI can
        // return.
        while( val >= cdf[i] )
            ++i;
        return output[i];
    }

    /**
     * This method will re-assign the pmf and potential outputs of an initialized
     * instance of the PMF distribution.
     * It must be carefully used because it directly changes pertinent
     * values in the class.
     *
     * @param pmf an array the probability mass function of the distribution
     * @param outputs an array containing the appropriate outputs
     */
    public void setParameters(double[] pmf, double[] outputs){
        int n = outputs.length;
        if(n != pmf.length)
           error("Unequal size matrices\nPMF setParameters()");

        cdf    = new double[n];
        output = new double[n];

        cdf[0] = pmf[0];
        output[0] = outputs[0];
        mean   = pmf[0] * outputs[0];
        for(int i=1; i<n; ++i){
            cdf[i]    = cdf[i-1] + pmf[i];
            output[i] = outputs[i];
            mean     += pmf[i]*output[i];
        }
        double ver = pmf[0] * (outputs[0]-mean) * (outputs[0]-mean);
        for(int i=1; i<n; ++i)
            ver += pmf[i]*(outputs[i]-mean)*(outputs[i]-mean);
        std = Math.sqrt( ver );
    }
}

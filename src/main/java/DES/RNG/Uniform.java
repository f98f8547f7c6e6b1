package DES.RNG;

/**
 * The class Uniform implements a uniform-distributed random number generator.
 */
public class Uniform extends RNG{
    
    /**
     * The RNG's floating-point minimum that can be returned
     */
    double min;
    
    /**
     * The RNG's floating-point maximum that can be returned
     */
    double max;

    /**
     * An instance of the Uniform 'RNG' class is created with
     * min and max as RNG range, and its sampling sequence seeded by 'iSeed'.
     * The mean and standard deviation of this specific RNG sampling are computed from min and
     * max values.
     * The base class random number generator is seeded here.
     *
     * @param Min double min of range returned
     * @param Max double max of range returned
     * @param iSeed integer seed for the pRNG
     * @see RNG
     * @see RNG#setSeed
     */
    public Uniform(double Min, double Max, int iSeed){
        // mean is the midpoint and std is (Max-Min)/√12, e.g. 0 and 6 give 3 and about 1.732.
        super('U', (Max+Min)/2.,(Max-Min)/Math.sqrt(12.), iSeed);
	min = Min;
	max = Max;
    }

    /**
     * This method constructs and returns a deviate uniform-distributed between
     * the RNG's min and max.<BR>
     *
     * @return deviate
     */
    public double random(){
        // UNI is below 1, so results lie in [min, max) and max itself is never returned.
        return (min+(max-min)*(UNI()));
    }

    /**
     * This method constructs and returns a deviate uniform-distributed between
     * a and b.<BR>
     * It should be used with care as it is static.
     *
     * @param a min of range returned
     * @param b max of range returned
     * @return double form of random variate
     */
    public static double random(double a, double b){
        // This draws from Math.random, not from any seeded stream.
        return (a + (b - a) * (Math.random()));
    }

    /**
     * This method re-assigns the min and max of a uniform RNG. It also
     * re-computes the mean and standard deviation. The algorithm does not change and
     * for this reason, you should use this method with parcimony.<BR>
     * This method will change the mean, minimum, maximum values of an instance of 'RNG'.
     *
     * @param a min of range returned
     * @param b max of range returned
     */
    public void setParameters(double a, double b){
        min = a;
        max = b;
        mean= (min+max)/2.0;
        // Recomputed so that getMean and getStDev follow the new range.
        std = (max-min)/Math.sqrt(12.0);
    }
}

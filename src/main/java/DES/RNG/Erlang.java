package DES.RNG;

/**
 * The class Erlang implements an Erlang (m,n) distributed 
 * random number generator.
 */
public class Erlang extends RNG{
    
    /**
     * order of the Erlang distribution
     */
    int order;

    /**
     * An instance of the Erlang 'RNG' class is created
     * with mean m for Erlang (m,n) distribution, and its sampling
     * sequence seeded by 'iSeed'.<BR>
     * The base class random number generator is seeded here.
     *
     * @param m Erlang Distribution mean
     * @param n Erlang distribution order
     * @param iSeed an integer used as an index to a fresh seed for the pRNG.
     * 		This MUST be within 0 and 5 for the 6 independent random 
     *		streams. Success is dependent upon index selection,but the
     *		wisest choice is to choose one randomly. (I've done a poor
     *		job on that - hopefully). 
     * @see RNG
     * @see RNG#setSeed
     */
    public Erlang(double m, int n, int iSeed){
        // std is m/sqrt(n), e.g. m = 2 and n = 4 give 1.
        super('E', m, m/Math.sqrt(n), iSeed);
       order = n;
    }

    /**
     * 
     * This method constructs and returns an Erlang distributed deviate,
     * the sum of 'n' exponential deviates with mean 'm/n'.
     *
     * @return double deviate
     */
    public double random(){
	double r = mean/order;
	// Each phase is an exponential with mean m/n. 1-UNI() lies in (0,1], so the log is finite. The
	// loop starts at 2 because the first phase is drawn here, and order must be at least 1.
	double variate = -r*Math.log(1-UNI());
	for(int i=2; i<=order; ++i) 
		variate += -r*Math.log(1-UNI());
	return(variate);
    }

    /**
     * This static method constructs and returns an Erlang distributed deviate,
     * the sum of 'n' exponential deviates with mean 'm/n'.
     * It should be used with care as it is static.
     *
     * @param m Erlang Distribution mean
     * @param n Erlang distribution order
     * @return double form of random variate
     */
    public static double random(double m, int n){
	double r = m/n;
	// This draws from Math.random, not from any seeded stream, so the results do not follow a seed
	// index.
	double variate = -r*Math.log(1-Math.random());
	for(int i=2; i<=n; ++i) 
		variate += -r*Math.log(1-Math.random());
	return(variate);
    }

    /**
     * This method will change the mean and order associated with an instance of 'RNG'.
     *
     * @param m Erlang Distribution new mean
     * @param n Erlang distribution new order
     */
    public void setParameters(double m, int n){
    	dPar1 = m;
        mean = m;
        order = n;
        // Keeps std consistent with the new mean and order.
        std = m/Math.sqrt(n);
        }
}

package DES.RNG;

/**
 * The class Deterministic implements a deterministic
 * random number generator.
 */
public class Deterministic extends RNG{

    /**
     * An instance of the deterministic 'RNG' class is created
     * with the amount it returns.
     *
     * @param Value the constant quantity this RNG returns
     * @see RNG
     */
    public Deterministic(double Value){
        // This resolves to the (char, double, int) base constructor, so seed index 0 is set but
        // never drawn from, and std stays 0.
        super('D', Value, 0);		// create base class
   }

   /**
   * This method gives the constant quantity the 'RNG' returns.
   * @return double value
   */
    public double random(){
        return mean;
    }

    /**
     * This method will assign a new constant quantity the 'RNG' returns.
     *
     * @param Value the new constant value it this 'RNG' re-assigned
     */
    public void setParameters(double Value){
    	dPar1 = Value;
        // std is left unchanged, so it stays 0.
        mean = Value;
    }
}

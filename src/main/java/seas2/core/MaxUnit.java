package seas2.core;

/**
 * An interface for participants with a maximum number of units. 
 */
public interface MaxUnit {
    
    /**
     * Returns the number of units to which this participant
     * is ready to commit to.
     * @return the maximum number of units
     */
    public int getMax();
}

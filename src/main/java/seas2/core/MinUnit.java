package seas2.core;

/**
 * An interface for participants with a minimum number of units. 
 */
public interface MinUnit {

    /**
     * Returns the minimum number of units needed for this participant
     * to be active in a transaction. 
     * @return the minimum number of units
     */
    public int getMin();
}

package seas2.core;

/**
 * An interface indicating a cost per transaction unit for participants.
 */
public interface UnitCost {

    /**
     * Returns the cost of a single transaction unit.
     * @return the unit cost
     */
    public double getUnitCost();
}

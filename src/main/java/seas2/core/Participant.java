package seas2.core;

/**
 * A participant of the market: its valuation maps each of its states (its net inflow of units)
 * to a value; a state absent from the valuation is infeasible.
 */
public class Participant {

	private final long id;
	private final StateValuation valuation;

	public Participant(long id, StateValuation valuation) {
		this.id = id;
		this.valuation = valuation;
	}

	public long getId() {
		return id;
	}

	public StateValuation getValuation() {
		return valuation;
	}

	@Override
	public String toString() {
		return "p" + id + " " + valuation;
	}
}

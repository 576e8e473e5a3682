package seas3.core;

/**
 * A node of the network: its valuation is a function of its net injection, the flows on the
 * links where it is source less those on the links where it is dest.
 */
public class Participant {

	private final long id;
	private final PiecewiseLinearValuation valuation;

	public Participant(long id, PiecewiseLinearValuation valuation) {
		this.id = id;
		this.valuation = valuation;
	}

	public long getId() {
		return id;
	}

	public PiecewiseLinearValuation getValuation() {
		return valuation;
	}

	@Override
	public String toString() {
		return "p" + id + " " + valuation;
	}
}

package seas2.opf;

/**
 * The valuation of a discrete unit, which runs at max or not at all: OPFValuation plus the idle
 * state 0.
 */
public class OPFDiscreteValuation extends OPFValuation {
	private static final long serialVersionUID = 1L;

	public OPFDiscreteValuation(int min, int max, double unitCost, double gamma) {
		this(min, max, unitCost, gamma, 1);
	}

	public OPFDiscreteValuation(int min, int max, double unitCost, double gamma, double discretisation) {
		super(min, max, unitCost, gamma, discretisation);
		put(0, 0.0);
	}
}

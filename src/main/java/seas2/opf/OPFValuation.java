package seas2.opf;

import seas2.core.StateValuation;

/**
 * The valuation of a node of a power network: with d the discretisation (1 when absent), k runs
 * over round(min/d)..round(max/d) grains, the state is -k for generation (negative unit cost)
 * and k otherwise, and the value is unitCost * (k*d)^gamma.
 */
public class OPFValuation extends StateValuation {
	private static final long serialVersionUID = 1L;

	public OPFValuation(int min, int max, double unitCost, double gamma) {
		this(min, max, unitCost, gamma, 1);
	}

	public OPFValuation(int min, int max, double unitCost, double gamma, double discretisation) {
		for (long k = Math.round(min / discretisation); k <= Math.round(max / discretisation); k++) {
			put((int) (unitCost < 0 ? -k : k), unitCost * Math.pow(k * discretisation, gamma));
		}
	}
}

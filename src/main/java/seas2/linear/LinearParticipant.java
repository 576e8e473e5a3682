package seas2.linear;

import seas2.core.MaxUnit;
import seas2.core.MinUnit;
import seas2.core.Participant;
import seas2.core.StateValuation;
import seas2.core.UnitCost;

/**
 * A participant that stays idle (state 0, value 0) or trades k units, min <= k <= max, each at
 * its unit cost: a seller (negative cost) has state -k, anybody else state k.
 */
public class LinearParticipant extends Participant implements UnitCost, MaxUnit, MinUnit {

	private final int min, max;
	private final double cost;

	public LinearParticipant(long id, int min, int max, double cost) {
		this(id, min, max, cost, 1);
	}

	/**
	 * The value of k units is cost * k^gamma.
	 */
	protected LinearParticipant(long id, int min, int max, double cost, double gamma) {
		super(id, valuation(min, max, cost, gamma));
		this.min = min;
		this.max = max;
		this.cost = cost;
	}

	private static StateValuation valuation(int min, int max, double cost, double gamma) {
		StateValuation v = new StateValuation();
		v.put(0, 0.0);
		for (int k = Math.max(min, 1); k <= max; k++) {
			v.put(cost < 0 ? -k : k, cost * Math.pow(k, gamma));
		}
		return v;
	}

	@Override
	public double getUnitCost() {
		return cost;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public int getMin() {
		return min;
	}
}

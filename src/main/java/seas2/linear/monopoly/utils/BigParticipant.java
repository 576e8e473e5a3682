package seas2.linear.monopoly.utils;

import seas2.core.OneWay;
import seas2.core.Participant;
import seas2.core.StateValuation;
import seas2.core.UnitCost;

/**
 * A big seller sells any units k up to the capacity of its link at its price (state -k, value
 * -price * k); a big buyer buys them (state k, value price * k).
 */
public class BigParticipant extends Participant implements OneWay, UnitCost {

	private final double price;
	private final boolean seller;

	public BigParticipant(long id, double price, int capacity, boolean seller) {
		super(id, valuation(price, capacity, seller));
		this.price = price;
		this.seller = seller;
	}

	private static StateValuation valuation(double price, int capacity, boolean seller) {
		StateValuation v = new StateValuation();
		for (int k = 0; k <= capacity; k++) {
			v.put(seller ? -k : k, (seller ? -price : price) * k);
		}
		return v;
	}

	/**
	 * Negative for a seller, as for every seller.
	 */
	@Override
	public double getUnitCost() {
		return seller ? -price : price;
	}
}

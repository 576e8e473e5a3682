package seas.factors;

import ims.Belief;
import ims.Factor;
import ims.factors.VariableFactor;

/**
 * This Factor is responsible of updating the belief of a variable to ensure that its power is inside the desired range [min,max].
 */
public class RangedVariableFactor<T> extends VariableFactor<T> {

	/**
	 * Bounds passed to Belief.selectValues on every outgoing message; ValidatorFactor reads them
	 * through the getters.
	 */
	private int min, max;

	public RangedVariableFactor(int min, int max) {
		super();
		this.min = min;
		this.max = max;
		
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	@Override
	public long run() {
		// send each neighbor the sum of the other messages, restricted to the range [min,max]
		for (T neighbor : getNeighbors()) {
			Belief value = sumAllMessagesButThisOne(neighbor);
			Belief filteredMessage = value.selectValues(min, max);
			System.out.println(getName() + " sending " + filteredMessage + " to " + ((Factor) neighbor).getName());
			// The dampened message is stored, so the next run dampens against what was actually
			// sent.
			Belief old = oldMessages.containsKey(neighbor)?oldMessages.get(neighbor):null;
			filteredMessage.dampen(old);
			oldMessages.put(neighbor, filteredMessage);
			send(filteredMessage, neighbor);
		}
		return getNeighbors().size() * 2;
	}
}

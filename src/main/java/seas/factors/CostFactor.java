/*
 * Builds a fixed cost message for the one neighbour of a producer and scores assignments by their
 * cost. run() maps each value in [min,max] to value times cost and dampens it against the last
 * message sent. eval() adds up value times cost and returns the worst value for any non-zero value
 * outside the range.
 */
package seas.factors;

import ims.Belief;
import ims.Factor;
import ims.factors.AbstractFactorWithError;

import java.util.List;
import java.util.Map;

/**
 * This Factor is used to assess the cost and open state of a producer
 */
public class CostFactor<T> extends AbstractFactorWithError<T> {

	private int min, max;
	private double cost;

	public CostFactor(int min, int max, double cost) {
		super();
		this.min = min;
		this.max = max;
		this.cost = cost;

	}

	@Override
	public long run() {
		Belief message = new Belief();
		// With min 2, max 4 and cost 1.5, the message is {2:3.0, 3:4.5, 4:6.0}.
		for (int i = min; i <= max; i++) {
			message.put(i, i * this.cost);
		}
		for (T f : getNeighbors()) {// should have only one edge
			System.out.println(getName() + " sending " + message + " to " + ((Factor) f).getName());
			Belief old = oldMessages.containsKey(f) ? oldMessages.get(f) : null;
			message.dampen(old);
			oldMessages.put(f, message);
			send(message, f);
		}
		return getNeighbors().size() * 2;
	}

	@Override
	protected double eval(Map<T, Integer> values) {
		List<T> neighbors = getNeighbors();
		int nNeighbors = neighbors.size();
		double value = 0;
		for (int i = 0; i < nNeighbors; i++) {
			int nValue = values.get(neighbors.get(i));
			// A value of 0 counts as "off" and passes even when it is below min. With min 2, the
			// value 0 adds nothing, while the value 1 gives the worst score.
			if (nValue!=0 && (nValue < min || nValue > max)) return getMaxOperator().getWorstValue();
			value += nValue * this.cost;
		}
		return value;
	}

}

package seas2.maxsum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import seas2.core.IndexIterator;
import seas2.core.StateValuation;

/**
 * A valuation (key to value map) used by Max-Sum
 *
 */
public class MSValuation extends HashMap<Integer, Double> {

	/**
	 * The fixed seed makes the noise repeatable. The generator is shared by all instances, so each
	 * value depends on every earlier call.
	 */
	public final static Random randomGenerator = new Random(1L);

	private static final long serialVersionUID = 6728025861850690964L;


	/**
	 * Holds every key from -capacity to capacity at 0.0. For example, a capacity of 2 gives five
	 * keys.
	 */
	public MSValuation(int capacity) {
		for (int i = -capacity; i <= capacity; i++) {
			this.put(i, 0.0);
		}
	}

	public MSValuation() {
		this.put(0,0.0);
	}

	public MSValuation(MSValuation b) {
		super(b);
	}

	public MSValuation(StateValuation valuation) {
		super(valuation);
	}

	/**
	 * This function does the exact same operation as aggregateBeliefs, but
	 * therefore needs to cycle through all combinations
	 * @param vl : a list of MSValuations to aggregate
	 */
	public static MSValuation bruteForceAggregation(List<MSValuation> vl) {
		// Generate the list of key domains
		List<Set<Integer>> domains = new ArrayList<Set<Integer>>();

		for (MSValuation v : vl) {
			domains.add(v.keySet());
		}

		IndexIterator indexIterator = new IndexIterator(domains);
		MSValuation aggregate = new MSValuation();
		aggregate.clear();

		// Tries every combination of one key from each valuation, so the cost is the product of
		// the domain sizes.
		while (indexIterator.hasNext()) {
			List<Integer> index = indexIterator.next();
			int k = 0;
			double value = 0.0;
			for (int i = 0 ; i < index.size(); i++) {
				int x_i = index.get(i);
				k += x_i;
				value += vl.get(i).get(x_i);
			}

			aggregate.consider(k, value);
		}

		return aggregate;
	}

	/**
	 * this function does the same as aggregateBeliefs, but using a brute-force search method.
	 */
	public MSValuation bruteForceAggregateBeliefs(MSValuation m2) {
		// convert the two valuations into a list
		List<MSValuation> vl = new ArrayList<MSValuation>(2);
		vl.add(this);
		vl.add(m2);
		return bruteForceAggregation(vl);
	}

	/**
	 * Function that corresponds to the message sent by an agent whose belief is this and that has
	 * received a message from an adjacent agent given by m2.
	 */
	public MSValuation aggregateBeliefs(MSValuation m2) {

		// this is the aggregate of the two beliefs that it returns
		MSValuation aggregate = new MSValuation();
		aggregate.clear();
		// For each key sum, keeps the best total. For example, {0:1, 1:3} and {0:2, 1:0} give 0:3,
		// 1:max(1, 5)=5, 2:3.
		for (Integer i : this.keySet()) {
			for (Integer j : m2.keySet()) {
				int k = i + j;
				aggregate.consider(k, this.get(i) + m2.get(j));
			}
		}

		return aggregate;
	}

	/**
	 * Keeps the maximum per key. A tie leaves the existing value in place.
	 */
	public void consider(Integer k, double value) {
		if (!this.containsKey(k) || value > this.get(k)) {
			this.put(k, value);
		}
	}

	/**
	 * Mirrors the keys and keeps the values: 2 -> 5.0 becomes -2 -> 5.0.
	 */
	public MSValuation negate() {
		MSValuation negatedMessage = new MSValuation();
		negatedMessage.clear();
		for (Entry<Integer, Double> pair : this.entrySet()) {
			negatedMessage.put(-pair.getKey(), pair.getValue());
		}

		return negatedMessage;
	}

	public MSValuation sumBeliefs(MSValuation m2) {
		MSValuation sum = new MSValuation();
		sum.clear();
		HashSet<Integer> keys = new HashSet <Integer>(this.keySet());
		keys.addAll(new HashSet <Integer>(m2.keySet()));

		// Keys present in only one operand are dropped from the sum.
		for (Integer i : keys) {
			if (this.containsKey(i) && m2.containsKey(i)) {
				sum.put(i, this.get(i) + m2.get(i));
			}
		}

		return sum;
	}

	public void filter(int capacity) {
		// Removal goes through the iterator so the key set can be changed while it is being
		// walked.
		Iterator <Integer> it = this.keySet().iterator();
		while (it.hasNext()) {
			int i = it.next();

			if (i > capacity || i < -capacity) {
				it.remove();
			}
		}
	}

	/**
	 * Squared Euclidean distance. {0:1, 1:2} against {0:1.5, 1:2} gives 0.25. Differing key sets
	 * give Double.MAX_VALUE.
	 */
	public double distance(MSValuation m2) {

		HashSet<Integer> keys = new HashSet <Integer>(this.keySet());
		keys.addAll(new HashSet <Integer>(m2.keySet()));

		double sum = 0.0;
		for (Integer i : keys) {
			if (!this.containsKey(i) || !m2.containsKey(i)) {
				return Double.MAX_VALUE;
			} else {
				sum += (this.get(i) - m2.get(i)) * (this.get(i) - m2.get(i));
			}
		}

		return sum;
	}

	/**
	 * The strict comparison keeps the first maximum in HashMap iteration order. An empty map
	 * returns -Integer.MAX_VALUE.
	 */
	public int getKeyWithBestValue() {
		double maxValue = -Double.MAX_VALUE;
		int bestKey = - Integer.MAX_VALUE;

		for (Entry<Integer, Double> pair : this.entrySet()) {
			if (pair.getValue() > maxValue) {
				bestKey = pair.getKey();
				maxValue = pair.getValue();
			}
		}

		return bestKey;
	}

	/**
	 * Adds a shift in the range [-percentage/2, percentage/2) to each value. Putting to an
	 * existing key does not disturb the iteration.
	 */
	public void addNoise(double percentage) {
		for (Entry<Integer, Double> pair : this.entrySet()) {
			double noise = randomGenerator.nextDouble();
			double newValue = pair.getValue() + (noise - 0.5) * percentage;
			this.put(pair.getKey(), newValue);
		}

	}

	/**
	 * An empty map returns -Integer.MAX_VALUE.
	 */
	public int getLargestKey() {
		int max = -Integer.MAX_VALUE;
		for (int i : this.keySet()) {
			if (i > max) {
				max = i;
			}
		}

		return max;
	}

	/**
	 * An empty map returns Integer.MAX_VALUE.
	 */
	public int getSmallestKey() {
		int min = Integer.MAX_VALUE;
		for (int i : this.keySet()) {
			if (i < min) {
				min = i;
			}
		}

		return min;
	}

}

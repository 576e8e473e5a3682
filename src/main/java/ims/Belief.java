package ims;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

/**
 * An instance of this object, called a belief, can be thought of as the mapping of outcomes
 * (key in the hashmap) to scalar strength values (the values in the hashmap).
 * 
 * The belief class contains two primitive methods: addition and maximization, which allow
 * us to "move beliefs around the network" recursively and find the most likely explanation of the data.
 * 
 * For efficiency, we use a hashmap with integer key and double value. Missing items are
 * treated as irrelevant outcomes and are dropped when beliefs are summed.
 */
public class Belief extends HashMap<Integer, Double> {
	private static final long serialVersionUID = 4003959589599189913L;
	/**
	 * Marks a belief that carries no information; sums and selections skip or copy it
	 * instead of treating its entries as outcomes.
	 */
	private boolean voidBelief = false;
	
	public static final double LAMBDA = 0.5;

	public static final double NOISE = 1.0E-6;
	public static final Random RANDOM = new Random(1);

	
	/**
	 * Create a new belief holding only the key 0 with strength zero.
	 */
	public Belief() {
		// Key 0 at strength zero means a new belief is never empty, so isEmpty() checks never
		// catch it; every belief built below starts from this entry.
		this.put(0, 0.0);
	}

	/**
	 * Create a new belief as a copy of another belief.
	 * 
	 * @param b the belief to be copied.
	 */
	public Belief(Belief b) {
		super(b);
		this.voidBelief = b.voidBelief;
	}
	
	public static Belief makeVoidBelief() {
		Belief b = new Belief();
		b.voidBelief = true;
		return b;
	}

	/**
	 * Adds strengths key by key; a key is kept only when both beliefs hold it.
	 */
	public static Belief sumBeliefs(Belief first, Belief second) {
		Belief sum;
		// Returns the argument itself, not a copy, so changing the result changes that input; void
		// plus void gives second.
		if (first.isVoidBelief() || first.isEmpty()) {
			return second;
		}
		else if (second.isVoidBelief() || second.isEmpty()) {
			return first;
		}
		else {
			// Starts from the key 0 entry, so key 0 stays in the result even when neither input
			// holds it.
			sum = new Belief();
			HashSet<Integer> keys = new HashSet<Integer>(first.keySet());
			keys.addAll(new HashSet<Integer>(second.keySet()));

			// Example: {1:2, 2:3} + {2:1, 3:4} gives {0:0.0, 2:4.0}.
			for (Integer i : keys) {
				if (first.containsKey(i) && second.containsKey(i)) {
					sum.put(i, first.get(i) + second.get(i));
				}
				// Neglect missing items, which are effectively infinitely costly.
			}
			return sum;
		}
	}

	/**
	 * Throws on an empty belief.
	 */
	public Integer keyForBestValue(MaxOperator maxOperator) {
		if (this.isEmpty()) {
			throw new InvalidParameterException("No best value in empty belief!");
		}
		// Only a strictly better value replaces bestKey, so among ties the key met first in
		// HashMap order wins.
		Integer bestKey = keySet().iterator().next();
		for (Integer i : keySet()) {
			if (maxOperator.compare(this.get(i), this.get(bestKey)) > 0) {
				bestKey = i;
			}
		}
		return bestKey;
	}
	
	/**
	 * Returns an array of all values of this belief that achieve its maximum value.
	 * @param maxOperator
	 */
	public ArrayList<Integer> keysForBestValue(MaxOperator maxOperator) {
		ArrayList<Integer> keys = new ArrayList<Integer>();
		Integer bestKey = keyForBestValue(maxOperator);
		for (Integer i : keySet()) {
			// Exact double equality; addNoise can split values that would otherwise tie.
			if (maxOperator.compare(this.get(i), this.get(bestKey)) == 0) {
				keys.add(i);
			}
		}
		return keys;
	}

	/**
	 * "Join" means to sum the two beliefs for each pair of keys adding up to k, and then maximize.
	 * 
	 * @param first
	 * @param second
	 */
	public static double joinBeliefs(Belief first, Belief second, int k) {
		// Returns negative infinity when no pair of keys adds up to k. Example: {1:2, 2:5} and
		// {0:3, 1:1} with k=2 give max(5+3, 2+1) = 8.
		double currentMax = Double.NEGATIVE_INFINITY;
		double total = 0;
		for (Integer i : first.keySet()) {
			for (Integer j : second.keySet()) {
				if (i + j == k) {
					total = first.get(i) + second.get(j);
					if (total > currentMax) {
						currentMax = total;
					}
				}
			}

		}
		return currentMax;
	}

	/**
	 * Keeps the larger value whatever MaxOperator the caller uses; an absent key takes the value
	 * as is.
	 */
	private static void consider(Belief aggregate, Integer k, double value) {
		if (!aggregate.containsKey(k)) {
			aggregate.put(k, value);
		} 
		else {
			if (value > aggregate.get(k)) {
				aggregate.put(k, value);
			}
		}
	}

	// This is just like sum, except that overlapping values from the
	// two argument beliefs maximize rather than sum.
	public static Belief aggregateBeliefs(Belief first, Belief second) {
		double total = 0;
		// Starts with key 0 at 0.0, so key 0 ends at 0.0 or higher.
		Belief aggregate = new Belief();

		// Only both void gives void; a single void belief still contributes its key 0 entry.
		if (first.isVoidBelief() && second.isVoidBelief()) {
			return Belief.makeVoidBelief();
		}
		// aggregate starts out with second, so we don't have to deal with sum with void.
		for (Integer j : second.keySet()) {
			consider(aggregate, j, second.get(j));
		}

		// Example: first {1:2}, second {0:0.0, 3:1} give {0:0.0, 1:2, 3:1, 4:3}.
		for (Integer i : first.keySet()) {
			consider(aggregate, i, first.get(i));
			for (Integer j : second.keySet()) {
				int k = i + j;
				total = first.get(i) + second.get(j);
				consider(aggregate, k, total);
			}
		}
		return aggregate;
	}

	/**
	 * Select the entries in this belief for those keys
	 * that belong to the argument belief
	 * 
	 * @param other
	 */
	public Belief selectValues(Belief other) {
		Belief filteredMessage;
		// Either side void returns an unfiltered copy of this belief.
		if (other.isVoidBelief() || this.isVoidBelief()) {
			return new Belief(this);
		}
		filteredMessage = new Belief();
		for (Integer i : other.keySet()) {
			if (this.get(i) != null) {
				filteredMessage.put(i, this.get(i));
			}
		}
		return filteredMessage;
	}

	/**
	 * This method only applies to beliefs with integer keys.
	 */
	public Belief negate() {
		if (this.isVoidBelief()) {
			return Belief.makeVoidBelief();
		}
		Belief negatedMessage = new Belief();
		for (Integer i : this.keySet()) {
			// Values keep their sign; only keys flip, and -0 writes over the constructor's key 0.
			negatedMessage.put(-i, this.get(i));
		}
		return negatedMessage;
	}
	
	public boolean isVoidBelief() {
		return voidBelief;
	}
	
	@Override
	public String toString() {
		return super.toString() + (isVoidBelief() ? " is Void" : " is not void");
	}
	
	/**
	 * At present we are using the squared Euclidean distance between beliefs. 
	 * If the beliefs have different supports, this is Double.MAX_VALUE.
	 */
	public static double distance(Belief first, Belief second) {
		// Double.MAX_VALUE stands for "not comparable"; a void belief counts as such even though
		// it holds key 0.
		if (first.isVoidBelief() || first.isEmpty()) return Double.MAX_VALUE;
		if (second.isVoidBelief() || second.isEmpty()) return Double.MAX_VALUE;
		HashSet<Integer> keys = new HashSet<Integer>(first.keySet());
		keys.addAll(new HashSet<Integer>(second.keySet()));
		double sum = 0;
		for (Integer i : keys) {
			if (!first.containsKey(i) || !second.containsKey(i)) {
				return Double.MAX_VALUE;
			}
			else {
				sum += (first.get(i) - second.get(i)) * (first.get(i) - second.get(i));
			}
		}
		return sum;
	}
	

	public Belief selectValues(int min, int max) {
		Belief filteredMessage;
		if (this.isVoidBelief()) {
			return new Belief(this);
		}
		filteredMessage = new Belief();
		// Key 0 is kept whenever present, even outside [min, max]; with min > max only key 0 can
		// remain.
		if (this.get(0) != null) {
			filteredMessage.put(0, this.get(0));
		}
		for (int i = min; i <= max; i++) {
			if (this.get(i) != null) {
				filteredMessage.put(i, this.get(i));
			}
		}		
		return filteredMessage;		
	}

	/**
	 * Each key held by both beliefs becomes LAMBDA * this + (1 - LAMBDA) * old; a null or void
	 * old belief leaves this one as it is.
	 */
	public void dampen(Belief old) {
		if (old == null || old.isVoidBelief()) {
			return;
		}
		for (Integer k : keySet()) {
			if (old.containsKey(k)) {
				put(k, LAMBDA * get(k) + (1 - LAMBDA) * old.get(k));
			}
		}
	}

	/**
	 * Multiplies every value by a small random factor to break ties.
	 */
	public void addNoise() {
		for (Integer key : this.keySet()) {
			// Factor lies in [1, 1+1e-6): zeros stay zero and signs never flip. The fixed seed
			// repeats the same factors on every run.
			this.put(key, this.get(key)*(1+RANDOM.nextDouble()*NOISE));
		}
	}
	

}

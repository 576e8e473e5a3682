package seas.factors;

import ims.Belief;
import ims.DirectCommunicationAdapter;
import ims.Factor;
import ims.factors.AbstractFactorWithError;

import java.util.ArrayList;
import java.util.Map;

/**
 * This Factor is responsible of ensuring that the total power produced by a producer to a consumer.
 */
public abstract class ValidatorFactor<T> extends AbstractFactorWithError<T> {

	/**
	 * Every neighbor, this one included, is cast to RangedVariableFactor in run, so each must be
	 * one.
	 */
	private T factorToValidate;
	/**
	 * Reset at the start of each run, so it only holds the messages from the latest run.
	 */
	public ArrayList<Belief> sentMessages = new ArrayList<Belief>(); // to collect equivalent messages

	public ValidatorFactor(T valid) {
		this.factorToValidate = valid;
	}

	@Override
	protected double eval(Map<T, Integer> values) {
		// values must contain factorToValidate; a missing entry makes the unboxing below throw.
		Integer consumerValue = values.get(factorToValidate);
		int sum = 0;
		for (T key : values.keySet()) {
			// Keys are compared by reference, so only the exact factorToValidate instance is
			// skipped.
			if (key != factorToValidate) {
				sum = sum + values.get(key);
				// Returns early once the sum exceeds the target. E.g. target 5 with others 2 and 3
				// scores 0, but others 2 and 4 score the worst value.
				if (sum > consumerValue) {
					return getMaxOperator().getWorstValue();
				}
			}
		}
		if (sum < consumerValue) { return getMaxOperator().getWorstValue(); }

		return 0;
	}

	public T getFactorToValidate() {
		return factorToValidate;
	}

	@Override
	public long run() {
		System.out.println("Evaluating factor" + getName());
		System.out.println("-------------------------------------");
		// Read before any sending, and reused in every per-neighbor message below.
		Belief factorToValidateMessage = getMessage(factorToValidate);
		RangedVariableFactor RVFfactorToValidate = (RangedVariableFactor) factorToValidate;

		// Compute the sum of all messages except the one from the factor returned by getFactorToValidate

		Belief beliefSum = aggregateAllMessagesButThisOne(null);
		for (Map.Entry<T, Belief> e : getMessages()) {
			System.out.println("Message received from " + ((Factor) e.getKey()).getName() + " is " + e.getValue());
		}
		System.out.println("Before filtering message to send to factorToValidate " + ((Factor) factorToValidate).getName() + " : " + beliefSum);
		Belief filteredSum = beliefSum.selectValues(RVFfactorToValidate.getMin(), RVFfactorToValidate.getMax());
		System.out.println("Sending message to factorToValidate " + ((Factor) factorToValidate).getName() + " : " + filteredSum);
		Belief old = oldMessages.containsKey(factorToValidate)?oldMessages.get(factorToValidate):null;
		filteredSum.dampen(old);
		oldMessages.put(factorToValidate, filteredSum);
		// factorToValidate is served first, and the loop below skips it.
		send(filteredSum, factorToValidate);

		// send a message to each neighbor including all: we proceed like if we would have included the neighbor in the
		// messages and then send this subtracting
		// the neighbor message, so that no neighbor message is retro-sent to its original factorToValidate
		sentMessages = new ArrayList<Belief>();
		for (T neighbor : getNeighbors()) {
			RangedVariableFactor RVFneighbor = (RangedVariableFactor) neighbor;
			// Don't send to factorToValidate because it has been done in step 1
			if (!neighbor.equals(factorToValidate)) {
				// Get the sum of all the message except the message received from the destination neighbor
				beliefSum = aggregateAllMessagesButThisOne(neighbor);
				System.out.println("SumOthers:" + beliefSum);
				beliefSum = beliefSum.negate();
				System.out.println("After negate:" + beliefSum);
				// Aggregate the message from the factorToValidate to the sum
				Belief msg = Belief.aggregateBeliefs(beliefSum, factorToValidateMessage);
				System.out.println("After aggregating:" + msg);
				// Filter the sum with the range of the neighbor
				Belief filteredMessage = msg.selectValues(RVFneighbor.getMin(), RVFneighbor.getMax());
				old = oldMessages.containsKey(neighbor)?oldMessages.get(neighbor):null;
				filteredMessage.dampen(old);
				sentMessages.add(filteredMessage);
				oldMessages.put(neighbor, filteredMessage);
				System.out.println("Sending message to factorToValidate " + ((Factor) neighbor).getName() + " : " + filteredMessage);
				send(filteredMessage, neighbor);
				// One transaction is counted per neighbor message, and only with a
				// DirectCommunicationAdapter.
				if (getCommunicationAdapter() instanceof DirectCommunicationAdapter) {
					((DirectCommunicationAdapter) getCommunicationAdapter()).nbTransactions++;
				}
			}
		}

		return 0;
	}

	/**
	 * get list of messages that are equivalent
	 */
	public ArrayList<Belief> equivalentMessages() {
		ArrayList<Belief> list = new ArrayList<Belief>();
		for (Belief b1 : sentMessages)
			for (Belief b2 : sentMessages)
				if ((Belief.distance(b1, b2) == 0) && b1 != b2 && !list.contains(b1)) {
					list.add(b1);
				}
		return list;
	}

	protected Belief aggregateAllMessagesButThisOne(T thisOne) {
		// With a single received message, an empty Belief is returned instead of the void-based
		// sum.
		if (getMessages().size() == 1)
			return new Belief();
		Belief beliefSum = Belief.makeVoidBelief();
		for (Map.Entry<T, Belief> e : getMessages()) {
			if (e.getKey() != thisOne && e.getKey() != factorToValidate) {
				beliefSum = Belief.aggregateBeliefs(beliefSum, e.getValue());
			}
		}
		return beliefSum;
	}

}

package ims.factors;

import ims.Belief;
import ims.Factor;

import java.util.ArrayList;
import java.util.Map;

/**
 * A variable node: it sums the messages received from its neighbors.
 */
public class VariableFactor<T> extends AbstractFactorWithError<T> {
	/**
	 * Uses the messages received from the neighbors rather than the values passed in.
	 */
	@Override
	protected double eval(Map<T, Integer> matchingVariables) {
		Belief belief = new Belief();
		for (T f : getNeighbors()) {
			belief = Belief.sumBeliefs(belief, getMessage(f));
		}
		if (belief.isEmpty()) {
			return getMaxOperator().getWorstValue();
		}
		else {
			// Returns the best key, an outcome, as a double, not its strength.
			return belief.keyForBestValue(getMaxOperator());
		}
	}

	
	@Override
	public long run() {
		Belief value;
		for (T f : getNeighbors()) {
			value = sumAllMessagesButThisOne(f);
			// Casts each neighbor to Factor; any other T throws ClassCastException.
			System.out.println(getName()+" sending "+ value + " to "+((Factor<T>)f).getName());
			send(value, f);
		}
		return getNeighbors().size() * 2;
	}


	public Belief sumAllMessagesButThisOne(T f) {
		// Starting void means the first real message is returned as is, not copied; with no other
		// messages the void belief is sent.
		Belief value = Belief.makeVoidBelief();
		for (T f2 : getNeighbors()) {
			// Reference comparison: an equal but distinct neighbor object is still summed.
			if (f2 != f) {
				Belief msg = getMessage(f2);
				if (msg != null) {
					value = Belief.sumBeliefs(value, msg);
				}
			}
		}
		return value;
	}

	
	/**
	 * Get the belief of a variable by summing all its messages.
	 * Useful for being able to get the belief from a variable
	 * after the algorithm terminates, e.g. for MAP estimates.
	 */
	public Belief getBelief() {
		// With no real messages this stays void, which still holds key 0, so
		// getValueMaximizingBelief returns 0 instead of throwing.
		Belief belief = Belief.makeVoidBelief();
		for (T f : getNeighbors()) {
			belief = Belief.sumBeliefs(belief, getMessage(f));
		}		
		return belief;
	}

	
	/**
	 * Once we have a stable belief at algorithm end, we can get an estimate of the variable
	 * which is its argmax.
	 */
	public Integer getValueMaximizingBelief() {
		return getBelief().keyForBestValue(getMaxOperator());
	}
	
	
	/**
	 * This method returns all values of the variable that maximize the belief;
	 * if this belief has more than one maximum, such that solutions are not unique,
	 * this method returns the list of possible solutions.
	 */
	public ArrayList<Integer> getValuesMaximizingBelief() {
		return getBelief().keysForBestValue(getMaxOperator());
	}
	
	/**
	 * Check if a variable's belief has multiple solutions, per above method.
	 */
	public boolean hasMultipleSolutions() {
		if ( getBelief().keysForBestValue(getMaxOperator()).size() > 1 ) {
			return true;
		}
		return false;
	}
	
}

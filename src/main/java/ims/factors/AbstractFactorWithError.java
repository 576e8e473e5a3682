package ims.factors;

import ims.Belief;
import ims.CommunicationAdapter;
import ims.Factor;
import ims.MaxOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A factor has an associative array of incoming messages. These are not in any order, but hashed only
 * by the sender.
 * 
 * Merely receiving a message stores it, together with the message it replaces, and does not
 * otherwise update the factor's state.
 */
public abstract class AbstractFactorWithError<T> implements Factor<T> {

	/*
	 * The message received from each neighbor before the latest one.
	 */
	private final Map<T, Belief> prevMessages = new HashMap<T, Belief>();
	private final Map<T, Belief> messages = new HashMap<T, Belief>();

	
	private List<T> neighbors = new ArrayList<T>();

	private MaxOperator maxOperator;

	private T identity;

	private CommunicationAdapter<T> communicationAdapter;

	/**
	 * toString() runs during field initialization; setName replaces it.
	 */
	private String name = toString();

	protected Map<T, Belief> oldMessages = new HashMap<T, Belief>();
	
	@Override
	public MaxOperator getMaxOperator() {
		return maxOperator;
	}

	@Override
	public void setMaxOperator(MaxOperator maxOperator) {
		this.maxOperator = maxOperator;
	}

	@Override
	public T getIdentity() {
		return identity;
	}
	@Override
	public void setIdentity(T identity) {
		this.identity = identity;
	}
	
	@Override
	public CommunicationAdapter<T>getCommunicationAdapter() {
		return communicationAdapter;
	}

	@Override
	public void setCommunicationAdapter(CommunicationAdapter<T> communicationAdapter) {
		this.communicationAdapter = communicationAdapter;
	}

	@Override
	public void addNeighbor(T factor) {
		// The list accepts duplicates, but the message map holds one entry per neighbor.
		neighbors.add(factor);
		Belief defaultValue = Belief.makeVoidBelief();
		// A new neighbor starts with a void message, so sums skip it until a real one arrives.
		messages.put(factor, defaultValue);
	}

	@Override
	public boolean removeNeighbor(T factor) {
		// Drops the message entry entirely but only one list occurrence; prevMessages keeps its
		// entry.
		messages.remove(factor);
		return neighbors.remove(factor);
	}

	@Override
	public List<T> getNeighbors() {
		return neighbors;
	}

	/**
	 * Remove all neighbors from a variable or function.
	 */
	@Override
	public void clearNeighbors() {
		neighbors.clear();
		messages.clear();
	}
	
	@Override
	public Belief getMessage(T neighbor) {
		return messages.get(neighbor);
	}
	public Set<Map.Entry<T, Belief>> getMessages() {
		return messages.entrySet();
	}

	/**
	 * User-defined function for evaluating the expression.
	 */
	protected abstract double eval(Map<T, Integer> matchingVariables);

	/* 
	 * Checks that every neighbor has an assignment before evaluating.
	 * @see ims.Factor#evaluate(java.util.Map)
	 */
	@Override
	public final double evaluate(Map<T, Integer> assignments) {
		// Extra keys in assignments are allowed; only missing neighbors throw.
		for (T neighbor: getNeighbors()) {
			if (!assignments.containsKey(neighbor)) {
				throw new IllegalArgumentException(
						"Missing assignment for neighbor "+neighbor);
			}
		}
		return eval(assignments);
	}

	@Override
	public void receive(Belief message, T sender) {
		if (!neighbors.contains(sender)) {
			throw new RuntimeException ("I (" +
					this.getClass().getName() + ", " + this.getIdentity() + ")" +
					" received a message from the non-neighbor sender " + sender);
		}
		// The first receive stores the void default as previous, so that neighbor's distance is
		// Double.MAX_VALUE, as is that of a neighbor that has sent nothing yet.
		prevMessages.put(sender, messages.get(sender));
		messages.put(sender, message);
	}
	@Override
	public void send(Belief message, T recipient) {
		// Needs a communication adapter set beforehand.
		this.getCommunicationAdapter().send(message, this.getIdentity(), recipient);
	}

	
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/*
	 * Error between the latest and the previous message from each neighbor.
	 */
	
	public double assessError() {
		double error;
		if ( prevMessages.size() > 0) {
			// With entries present this yields the largest distance across neighbors.
			error = - Double.MAX_VALUE;
			for (Map.Entry<T, Belief> entry : messages.entrySet()) {
				Belief prevBelief = prevMessages.getOrDefault(entry.getKey(), Belief.makeVoidBelief());
				error = Math.max(error, Belief.distance(prevBelief, entry.getValue()));
			}
		}
		else {
			// Nothing received yet reads as maximal error.
			error = Double.MAX_VALUE;
		}
		return error;
	}
	
	public T worstNeighbor() {
		T worst = null;
		if ( prevMessages.size() > 0) {
			// Double.MIN_VALUE is the smallest positive double, so a neighbor is picked only when
			// its distance exceeds every earlier one and that value. null is returned when all
			// distances are zero.
			double error = Double.MIN_VALUE;
			for (Map.Entry<T, Belief> entry : messages.entrySet()) {
				Belief prevBelief = prevMessages.getOrDefault(entry.getKey(), Belief.makeVoidBelief());
				double prevError = error;
				error = Math.max(error, Belief.distance(prevBelief, entry.getValue()));
				if (prevError < Belief.distance(prevBelief, entry.getValue())) {
					worst = entry.getKey();
				}
			}
		}
		return worst;
	}
}

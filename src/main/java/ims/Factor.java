package ims;

import java.util.List;
import java.util.Map;

/**
 * The core element of evaluating a network's likeliest state
 */
public interface Factor<T> {
	
	public void setIdentity(T id);
	public T getIdentity();
	
	public MaxOperator getMaxOperator();
	public void setMaxOperator(MaxOperator maxOperator);

	public void setCommunicationAdapter(CommunicationAdapter<T> communicationAdapter);
	public CommunicationAdapter<T> getCommunicationAdapter();
	
	public void addNeighbor(T respondent);
	public boolean removeNeighbor(T respondent);
	public List<T> getNeighbors();
	public void clearNeighbors();
	
	/**
	 * The sender must be one of the neighbors.
	 */
	public void receive(Belief message, T respondent);

	public void send(Belief message, T respondent);
	
	/**
	 * Performs one message passing step. The meaning of the returned count
	 * is up to the implementation.
	 */
	public long run();
	
	/**
	 * Human-readable name of the factor.
	 */
	public String getName();
	public void setName(String name);

	/**
	 * Returns the latest message stored for that neighbor.
	 */
	Belief getMessage(T neighbor);

	/**
	 * Assignments map each neighbor to an integer outcome.
	 */
	double evaluate(Map<T, Integer> assignments);
	
}

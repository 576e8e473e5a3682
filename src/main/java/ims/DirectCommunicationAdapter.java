package ims;

/**
 * Hands every message at once to its recipient; the identities of the factors are the factors
 * themselves.
 */
public class DirectCommunicationAdapter<T> implements CommunicationAdapter<T> {

	/**
	 * Messages sent through this adapter.
	 */
	public long nbMessages = 0;

	/**
	 * Transactions counted by the validator factors.
	 */
	public long nbTransactions = 0;

	@SuppressWarnings("unchecked")
	@Override
	public void send(Belief message, T sender, T recipient) {
		nbMessages++;
		((Factor<T>) recipient).receive(message, sender);
	}
}

package ims;

/**
 * Delegates all outgoing data flow from a factor to the surrounding application.
 */
public interface CommunicationAdapter<T> {
	/**
	 * Maps the send method to the communication medium of choice.
	 * The sender is passed so that the adapter can route the message to the correct receiver.
	 * 
	 * @param message
	 * @param sender
	 * @param recipient
	 */
	public void send(Belief message, T sender, T recipient);
}

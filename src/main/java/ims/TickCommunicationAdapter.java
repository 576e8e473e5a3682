package ims;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queues the messages sent during a step; tick() delivers them in order, so that every factor of
 * a step reads the messages of the previous step.
 */
public class TickCommunicationAdapter<T> implements CommunicationAdapter<T> {

	private final Queue<Object[]> queue = new ArrayDeque<Object[]>();

	@Override
	public void send(Belief message, T sender, T recipient) {
		queue.add(new Object[] { message, sender, recipient });
	}

	/**
	 * Delivers every queued message.
	 */
	@SuppressWarnings("unchecked")
	public void tick() {
		while (!queue.isEmpty()) {
			Object[] m = queue.poll();
			((Factor<T>) m[2]).receive((Belief) m[0], (T) m[1]);
		}
	}
}

package seas2.core;

/**
 * A link between two participants; the units on it are an integer in [-capacity, capacity],
 * positive when they go from source to dest.
 */
public class Link {
	public Participant source;
	public Participant dest;
	public int capacity;

	public Link(Participant source, Participant dest, int capacity) {
		this.source = source;
		this.dest = dest;
		this.capacity = capacity;
	}

	@Override
	public String toString() {
		return "y_" + source.getId() + "_" + dest.getId();
	}
}

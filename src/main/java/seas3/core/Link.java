/*
 * Holds a directed edge between two participants with a capacity; its variable name and string
 * form are both y_ followed by the source and destination ids.
 */
package seas3.core;

/**
 * A link in the bus topology
 * 
 * 
 */
public class Link {
	public double capacity;

	public Participant source;

	public Participant dest;

	public Link(Participant source, Participant dest, double capacity) {
		this.source = source;
		this.dest = dest;
		this.capacity = capacity;
	}

	public String getVariableName() {
		return "y_" + source.getId() + "_" + dest.getId();
	}

	@Override
	public String toString() {
		return "y_" + source.getId() + "_" + dest.getId();
	}

}

/*
 * Maps links to their over or under assignment in kW, with a string form keyed by each link's
 * variable name, a sum of all values, and helpers to copy, merge and flip signs.
 */
package seas3.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Map from Links to over/under assignment (kWs) of the link
 * 
 * 
 */
public class Assignment extends HashMap<Link, Double> {
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer("[");
		for (Map.Entry<Link, Double> e : entrySet()) {
			s.append(e.getKey().getVariableName());
			s.append("=");
			s.append(e.getValue().toString());
			s.append(";");
		}
		s.append("]");
		return s.toString();
	}

	public double getTotal() {
		double total = 0;
		for (double v : values()) {
			total += v;
		}
		return total;
	}

	public static Assignment copy(Assignment other) {
		Assignment result = new Assignment();
		result.putAll(other);
		return result;
	}

	/**
	 * Entries of fExtension overwrite this map's values for the same link; the result is a new
	 * map.
	 */
	public Assignment extend(Assignment fExtension) {
		Assignment result = new Assignment();
		result.putAll(this);
		result.putAll(fExtension);
		return result;
	}

	public void inplace_negate() {
		for (Map.Entry<Link, Double> e : entrySet()) {
			e.setValue(-e.getValue());
		}
	}
}

package seas2.actiongdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seas2.core.IndexIterator;
import seas2.core.StateValuation;
import seas2.maxsum.MSValuation;

/**
 * The factor of one participant in the factor tree. Its upward message gives, for each units
 * value of the link to its parent, the best over its children's units of valuation(state) plus
 * the children's messages; it keeps the arg-max, so that the downward pass fixes the children's
 * units. This class finds both by enumeration.
 */
public class AGDLProsumerFactor {

	protected final String name;
	protected final StateValuation valuation;
	/**
	 * +1 where the participant is the link's dest, -1 where it is its source; the parent link of
	 * the root has capacity 0.
	 */
	protected int parentSign = 1;
	protected int parentCapacity = 0;
	protected final List<Integer> childSigns = new ArrayList<>();
	protected final List<MSValuation> childMessages = new ArrayList<>();
	private final Map<Integer, List<Integer>> best = new HashMap<>();

	public AGDLProsumerFactor(String name, StateValuation valuation) {
		this.name = name;
		this.valuation = valuation;
	}

	void setParent(int sign, int capacity) {
		parentSign = sign;
		parentCapacity = capacity;
	}

	void addChild(int sign, MSValuation message) {
		childSigns.add(sign);
		childMessages.add(message);
	}

	/**
	 * The message over the units of the parent link.
	 */
	MSValuation up() {
		List<Set<Integer>> domains = new ArrayList<>();
		for (MSValuation m : childMessages) {
			domains.add(m.keySet());
		}
		MSValuation message = new MSValuation();
		message.clear();
		IndexIterator it = new IndexIterator(domains);
		while (it.hasNext()) {
			List<Integer> units = it.next();
			int share = 0;
			double value = 0;
			for (int i = 0; i < units.size(); i++) {
				share += childSigns.get(i) * units.get(i);
				value += childMessages.get(i).get(units.get(i));
			}
			for (int y = -parentCapacity; y <= parentCapacity; y++) {
				Double v = valuation.get(parentSign * y + share);
				if (v != null && (!message.containsKey(y) || v + value > message.get(y))) {
					message.put(y, v + value);
					best.put(y, units);
				}
			}
		}
		return message;
	}

	/**
	 * The children's units, in the order they were added, for the given units of the parent link.
	 */
	List<Integer> down(int parentUnits) {
		return best.get(parentUnits);
	}
}

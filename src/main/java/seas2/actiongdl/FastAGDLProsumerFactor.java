package seas2.actiongdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seas2.core.StateValuation;
import seas2.maxsum.MSValuation;

/**
 * A factor-tree participant factor that finds its upward message by max-convolution, one child
 * at a time, keeping the arg-max of every step.
 */
public class FastAGDLProsumerFactor extends AGDLProsumerFactor {

	/**
	 * Per child, for each share of the state taken by the children so far, that child's units.
	 */
	private final List<Map<Integer, Integer>> childUnits = new ArrayList<>();
	/**
	 * For each units value of the parent link, the share of the state taken by the children.
	 */
	private final Map<Integer, Integer> bestShare = new HashMap<>();

	public FastAGDLProsumerFactor(String name, StateValuation valuation) {
		super(name, valuation);
	}

	@Override
	MSValuation up() {
		MSValuation shares = new MSValuation();
		for (int i = 0; i < childMessages.size(); i++) {
			MSValuation next = new MSValuation();
			next.clear();
			Map<Integer, Integer> units = new HashMap<>();
			for (Map.Entry<Integer, Double> s : shares.entrySet()) {
				for (Map.Entry<Integer, Double> y : childMessages.get(i).entrySet()) {
					int share = s.getKey() + childSigns.get(i) * y.getKey();
					double value = s.getValue() + y.getValue();
					if (!next.containsKey(share) || value > next.get(share)) {
						next.put(share, value);
						units.put(share, y.getKey());
					}
				}
			}
			childUnits.add(units);
			shares = next;
		}
		MSValuation message = new MSValuation();
		message.clear();
		for (int y = -parentCapacity; y <= parentCapacity; y++) {
			for (Map.Entry<Integer, Double> s : shares.entrySet()) {
				Double v = valuation.get(parentSign * y + s.getKey());
				if (v != null && (!message.containsKey(y) || v + s.getValue() > message.get(y))) {
					message.put(y, v + s.getValue());
					bestShare.put(y, s.getKey());
				}
			}
		}
		return message;
	}

	@Override
	List<Integer> down(int parentUnits) {
		Integer[] units = new Integer[childUnits.size()];
		int share = bestShare.get(parentUnits);
		for (int i = units.length - 1; i >= 0; i--) {
			units[i] = childUnits.get(i).get(share);
			share -= childSigns.get(i) * units[i];
		}
		return Arrays.asList(units);
	}
}

/*
 * Walks the combinations like an odometer: each set is copied once into a list, position holds one
 * index per list, and next reads the values at the current positions before advancing them.
 */
package seas2.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Every combination of one value from each set, the last set varying fastest.
 */
public class IndexIterator implements Iterator<List<Integer>> {

	private final List<List<Integer>> domains = new ArrayList<>();
	private final int[] position;
	private boolean hasNext = true;

	public IndexIterator(List<Set<Integer>> domains) {
		for (Set<Integer> d : domains) {
			this.domains.add(new ArrayList<>(d));
			// Any empty set means there is no combination at all; with no sets, hasNext stays true
			// and next returns a single empty list.
			hasNext &= !d.isEmpty();
		}
		position = new int[domains.size()];
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public List<Integer> next() {
		if (!hasNext) {
			throw new NoSuchElementException();
		}
		List<Integer> index = new ArrayList<>(position.length);
		for (int i = 0; i < position.length; i++) {
			index.add(domains.get(i).get(position[i]));
		}
		int i = position.length - 1;
		// Carry step: with sizes 2 and 3, positions [0,2] become [1,0]; when the first position
		// also wraps, i falls to -1 and iteration ends.
		while (i >= 0 && ++position[i] == domains.get(i).size()) {
			position[i--] = 0;
		}
		hasNext = i >= 0;
		return index;
	}
}

package seas2.actiongdl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seas2.core.Assignment;
import seas2.core.Link;
import seas2.core.Participant;
import seas2.core.Problem;

/**
 * Action-GDL on a spanning tree of the problem, taken breadth first from a root (a link that
 * would close a cycle carries 0): one message up each tree link, leaves first, then one
 * assignment down, root first. On a tree the result is the exact optimum.
 */
public class FactorTree {

	private final Problem problem;
	private long numMessages = 0;
	private long numTransactions = 0;

	public FactorTree(Problem problem) {
		this.problem = problem;
	}

	protected AGDLProsumerFactor makeParticipantFactor(Participant p) {
		return new AGDLProsumerFactor("p" + p.getId(), p.getValuation());
	}

	public Assignment solve(long rootId) {
		Map<Long, List<Link>> adjacent = new HashMap<>();
		Map<Long, Participant> byId = new HashMap<>();
		for (Participant p : problem.getParticipants()) {
			adjacent.put(p.getId(), new ArrayList<>());
			byId.put(p.getId(), p);
		}
		for (Link l : problem.getLinks()) {
			adjacent.get(l.source.getId()).add(l);
			adjacent.get(l.dest.getId()).add(l);
		}
		// breadth first from the root, then from every participant that it does not reach
		List<Participant> starts = new ArrayList<>(problem.getParticipants());
		starts.add(0, byId.get(rootId));
		Map<Long, AGDLProsumerFactor> factors = new HashMap<>();
		Map<Long, List<Link>> children = new HashMap<>();
		List<Long> order = new ArrayList<>();
		for (Participant start : starts) {
			if (factors.containsKey(start.getId())) {
				continue;
			}
			ArrayDeque<Participant> queue = new ArrayDeque<>();
			queue.add(start);
			factors.put(start.getId(), makeParticipantFactor(start));
			while (!queue.isEmpty()) {
				Participant p = queue.poll();
				order.add(p.getId());
				children.put(p.getId(), new ArrayList<>());
				for (Link l : adjacent.get(p.getId())) {
					Participant other = l.source == p ? l.dest : l.source;
					if (!factors.containsKey(other.getId())) {
						AGDLProsumerFactor f = makeParticipantFactor(other);
						f.setParent(l.dest == other ? 1 : -1, l.capacity);
						factors.put(other.getId(), f);
						children.get(p.getId()).add(l);
						queue.add(other);
					}
				}
			}
		}
		// up, leaves first
		for (int k = order.size() - 1; k >= 0; k--) {
			long id = order.get(k);
			for (Link l : children.get(id)) {
				factors.get(id).addChild(l.dest.getId() == id ? 1 : -1, factors.get(other(l, id)).up());
				numMessages++;
			}
		}
		// down, root first
		Assignment a = new Assignment();
		for (Link l : problem.getLinks()) {
			a.put(l, 0);
		}
		Map<Long, Integer> parentUnits = new HashMap<>();
		for (long id : order) {
			AGDLProsumerFactor f = factors.get(id);
			if (!parentUnits.containsKey(id)) {
				f.up();
			}
			List<Integer> units = f.down(parentUnits.getOrDefault(id, 0));
			for (int i = 0; i < children.get(id).size(); i++) {
				Link l = children.get(id).get(i);
				a.put(l, units.get(i));
				parentUnits.put(other(l, id), units.get(i));
				numMessages++;
			}
		}
		numTransactions = 0;
		for (int units : a.values()) {
			if (units != 0) {
				numTransactions++;
			}
		}
		return a;
	}

	private static long other(Link l, long id) {
		return l.source.getId() == id ? l.dest.getId() : l.source.getId();
	}

	public long getNumMessages() {
		return numMessages;
	}

	public long getNumTransactions() {
		return numTransactions;
	}
}

package seas2.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The participants of a market and the links between them.
 */
public class Problem {

	private final List<Participant> participants = new ArrayList<>();
	private final Map<Long, Participant> byId = new HashMap<>();
	private final List<Link> links = new ArrayList<>();

	public void addParticipant(Participant p) {
		participants.add(p);
		byId.put(p.getId(), p);
	}

	/**
	 * Both participants must have been added before.
	 */
	public void addLink(long sourceId, long destId, int capacity) {
		links.add(new Link(byId.get(sourceId), byId.get(destId), capacity));
	}

	public List<Participant> getParticipants() {
		return participants;
	}

	public List<Link> getLinks() {
		return links;
	}

	/**
	 * The sum, over this problem's participants, of the value of the state that the assignment
	 * gives them (participants matched by id, missing links carrying 0); negative infinity when
	 * a state is infeasible.
	 */
	public double eval(Assignment a) {
		Map<Long, Integer> states = new HashMap<>();
		for (Map.Entry<Link, Integer> e : a.entrySet()) {
			states.merge(e.getKey().dest.getId(), e.getValue(), Integer::sum);
			states.merge(e.getKey().source.getId(), -e.getValue(), Integer::sum);
		}
		double value = 0;
		for (Participant p : participants) {
			Double v = p.getValuation().get(states.getOrDefault(p.getId(), 0));
			if (v == null) {
				return Double.NEGATIVE_INFINITY;
			}
			value += v;
		}
		return value;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (Participant p : participants) {
			s.append(p).append('\n');
		}
		for (Link l : links) {
			s.append(l).append(" capacity ").append(l.capacity).append('\n');
		}
		return s.toString();
	}
}

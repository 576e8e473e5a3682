/*
 * Keeps the participants of a network in the order added, indexed by id, along with the links
 * built between them. addLink finds both ends through that index, so each participant must be
 * added before a link names it.
 */
package seas3.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The participants of a network and the links between them.
 */
public class Problem {

	private final List<Participant> participants = new ArrayList<>();
	/**
	 * A repeated id replaces the earlier entry here, while both participants stay in the list.
	 */
	private final Map<Long, Participant> byId = new HashMap<>();
	private final List<Link> links = new ArrayList<>();

	public void addParticipant(Participant p) {
		participants.add(p);
		byId.put(p.getId(), p);
	}

	/**
	 * Both participants must have been added before.
	 */
	public void addLink(long sourceId, long destId, double capacity) {
		links.add(new Link(byId.get(sourceId), byId.get(destId), capacity));
	}

	public List<Participant> getParticipants() {
		return participants;
	}

	public List<Link> getLinks() {
		return links;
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

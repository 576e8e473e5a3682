package seas2.maxsum;

import java.util.ArrayList;
import java.util.List;

import seas2.core.Link;

/**
 * The factor of one participant. The message to one of its links gives, for each units value of
 * that link, the best over the other links' units of valuation(state) plus the other links'
 * messages; this class finds it by enumeration.
 */
public class ProsumerFactor {

	protected final String name;
	protected final MSValuation valuation;
	protected final List<Link> links = new ArrayList<>();
	/**
	 * +1 where the participant is the link's dest, -1 where it is its source.
	 */
	protected final List<Integer> signs = new ArrayList<>();

	public ProsumerFactor(String name, MSValuation valuation) {
		this.name = name;
		this.valuation = valuation;
	}

	void addLink(Link link, int sign) {
		links.add(link);
		signs.add(sign);
	}

	/**
	 * A message over the units of link i, in terms of the units that the participant takes from
	 * it (its share of the state): the message itself where it is dest, negated where source.
	 */
	protected MSValuation inflow(int i, MSValuation message) {
		return signs.get(i) > 0 ? message : message.negate();
	}

	/**
	 * Turns a function of the state left for link j (state minus the other links' share) into a
	 * message over link j's units.
	 */
	protected MSValuation toLink(int j, MSValuation m) {
		MSValuation message = signs.get(j) > 0 ? m : m.negate();
		message.filter(links.get(j).capacity);
		return message;
	}

	/**
	 * The message to link j, given the messages that every link sent.
	 */
	MSValuation message(int j, List<MSValuation> received) {
		List<MSValuation> terms = new ArrayList<>();
		terms.add(valuation);
		for (int i = 0; i < links.size(); i++) {
			if (i != j) {
				// the state minus this link's share
				terms.add(inflow(i, received.get(i)).negate());
			}
		}
		return toLink(j, MSValuation.bruteForceAggregation(terms));
	}
}

package seas2.maxsum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seas2.core.Assignment;
import seas2.core.Link;
import seas2.core.Participant;
import seas2.core.Problem;

/**
 * Max-sum over a problem: one factor per participant and one variable per link, whose domain is
 * -capacity..capacity. In one step every factor sends a message to each of its links' variables,
 * then every variable hands each end the message of the other end.
 */
public class FactorGraph {

	private final Problem problem;
	private final List<ProsumerFactor> factors = new ArrayList<>();
	/**
	 * Per factor, the messages that its links' variables sent it, in the order of its links.
	 */
	private final Map<ProsumerFactor, List<MSValuation>> toFactor = new HashMap<>();
	/**
	 * Per link, the latest message from its source's factor and from its dest's factor.
	 */
	private final Map<Link, MSValuation[]> fromFactors = new HashMap<>();
	private int maxSteps = 1000;
	private double minError = 1E-6;
	private int numSteps = 0;
	private long numMessages = 0;
	private long numTransactions = 0;

	public FactorGraph(Problem problem) {
		this.problem = problem;
		Map<Long, ProsumerFactor> byId = new HashMap<>();
		for (Participant p : problem.getParticipants()) {
			ProsumerFactor f = makeParticipantFactor(p);
			factors.add(f);
			toFactor.put(f, new ArrayList<>());
			byId.put(p.getId(), f);
		}
		for (Link l : problem.getLinks()) {
			connect(byId.get(l.source.getId()), l, -1);
			connect(byId.get(l.dest.getId()), l, 1);
			fromFactors.put(l, new MSValuation[2]);
		}
	}

	private void connect(ProsumerFactor f, Link l, int sign) {
		f.addLink(l, sign);
		toFactor.get(f).add(new MSValuation(l.capacity));
	}

	protected ProsumerFactor makeParticipantFactor(Participant p) {
		return new ProsumerFactor("p" + p.getId(), new MSValuation(p.getValuation()));
	}

	public void setMaxSteps(int maxSteps) {
		this.maxSteps = maxSteps;
	}

	public void setMinError(double minError) {
		this.minError = minError;
	}

	/**
	 * Runs at most steps steps, and stops earlier once no message moved by more than minError
	 * from the previous one. Returns the number of steps run.
	 */
	public int run(int steps, double minError) {
		int step = 0;
		double error = Double.MAX_VALUE;
		while (step < steps && error > minError) {
			error = 0;
			// every factor sends
			for (ProsumerFactor f : factors) {
				List<MSValuation> received = toFactor.get(f);
				for (int j = 0; j < f.links.size(); j++) {
					MSValuation m = f.message(j, received);
					MSValuation[] sent = fromFactors.get(f.links.get(j));
					int end = f.signs.get(j) > 0 ? 1 : 0;
					error = Math.max(error, sent[end] == null ? Double.MAX_VALUE : m.distance(sent[end]));
					sent[end] = m;
					numMessages++;
				}
			}
			// every variable hands each end the message of the other end
			for (ProsumerFactor f : factors) {
				for (int j = 0; j < f.links.size(); j++) {
					MSValuation[] sent = fromFactors.get(f.links.get(j));
					toFactor.get(f).set(j, sent[f.signs.get(j) > 0 ? 0 : 1]);
					numMessages++;
				}
			}
			step++;
		}
		numSteps += step;
		return step;
	}

	/**
	 * Runs, then gives every link the units with the best sum of its two messages.
	 */
	public Assignment solve() {
		run(maxSteps, minError);
		Assignment a = new Assignment();
		numTransactions = 0;
		for (Link l : problem.getLinks()) {
			MSValuation[] sent = fromFactors.get(l);
			int units = sent[0] == null ? 0 : sent[0].sumBeliefs(sent[1]).getKeyWithBestValue();
			a.put(l, units);
			if (units != 0) {
				numTransactions++;
			}
		}
		return a;
	}

	public int getNumSteps() {
		return numSteps;
	}

	public long getNumMessages() {
		return numMessages;
	}

	public long getNumTransactions() {
		return numTransactions;
	}
}

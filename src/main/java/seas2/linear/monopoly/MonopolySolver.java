package seas2.linear.monopoly;

import java.util.Map;

import seas2.core.Assignment;
import seas2.core.BaseSolver;
import seas2.core.Link;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.linear.monopoly.utils.BigParticipant;
import seas2.linear.monopoly.utils.ProblemTools;

/**
 * Every participant trades with its own big ones only, never with another participant: it takes
 * the best of its states at the given prices (ties keep the smaller |state|), written as units on
 * its links to the big ones of ProblemTools.addBigOnes.
 */
public class MonopolySolver extends BaseSolver implements Solver {

	public static final String suffix = new String("Monopoly");
	public static final String bigParticipantsProfit = new String("bigParticipantsProfit" + suffix);
	public static final String nbBigParticipantsUnits = new String("nbBigParticipantsUnits" + suffix);
	public static final String nbTotalUnits = new String("nbTotalUnits" + suffix);
	public static final String solution = new String("solution" + suffix);
	public static final String eval = new String("eval" + suffix);

	@Override
	public Options solve(Problem problem, Options prices) {
		double sell = (Double) prices.get(ProblemTools.sellPrice);
		double buy = (Double) prices.get(ProblemTools.buyPrice);
		Problem big = ProblemTools.addBigOnes(problem, prices);
		Assignment a = new Assignment();
		for (Link l : big.getLinks()) {
			a.put(l, 0);
		}
		for (Participant p : problem.getParticipants()) {
			int best = 0;
			double bestGain = Double.NEGATIVE_INFINITY;
			for (Map.Entry<Integer, Double> s : p.getValuation().entrySet()) {
				int state = s.getKey();
				// bought from the big seller, or sold to the big buyer
				double gain = s.getValue() - (state > 0 ? sell : buy) * state;
				if (gain > bestGain || gain == bestGain && Math.abs(state) < Math.abs(best)) {
					best = state;
					bestGain = gain;
				}
			}
			for (Link l : big.getLinks()) {
				if (best > 0 && l.dest == p && l.source instanceof BigParticipant) {
					a.put(l, best);
				} else if (best < 0 && l.source == p && l.dest instanceof BigParticipant) {
					a.put(l, -best);
				}
			}
		}
		Options results = new Options();
		results.put(Solver.solution, a);
		results.put(solution, a);
		return results;
	}
}

package seas2.linear.monopoly.utils;

import java.util.Map;

import seas2.core.Assignment;
import seas2.core.Link;
import seas2.core.MaxUnit;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.UnitCost;

/**
 * Prices and big participants for the monopoly and competition settings.
 */
public class ProblemTools {

	public static final String sellPrice = new String("sellPrice");
	public static final String buyPrice = new String("buyPrice");

	/**
	 * With avgSell the mean |unit cost| of the sellers and avgBuy the mean unit cost of the
	 * buyers (an empty group counting 0): sellPrice = avgSell + a (avgBuy - avgSell) and
	 * buyPrice = avgSell + b (sellPrice - avgSell).
	 */
	public static Options findPrice(Problem problem, double a, double b) {
		double sell = 0, buy = 0;
		int sellers = 0, buyers = 0;
		for (Participant p : problem.getParticipants()) {
			double cost = p instanceof UnitCost ? ((UnitCost) p).getUnitCost() : 0;
			if (cost < 0) {
				sell -= cost;
				sellers++;
			} else if (cost > 0) {
				buy += cost;
				buyers++;
			}
		}
		double avgSell = sellers == 0 ? 0 : sell / sellers;
		double avgBuy = buyers == 0 ? 0 : buy / buyers;
		Options prices = new Options();
		double s = avgSell + a * (avgBuy - avgSell);
		prices.put(sellPrice, s);
		prices.put(buyPrice, avgSell + b * (s - avgSell));
		return prices;
	}

	/**
	 * A new problem with the same participants and links, plus, for every participant with a
	 * non-zero max, its own big seller (link big seller to participant) and big buyer (link
	 * participant to big buyer) at the given prices, with the participant's max as capacity.
	 */
	public static Problem addBigOnes(Problem problem, Options prices) {
		Problem big = new Problem();
		long id = 0;
		for (Participant p : problem.getParticipants()) {
			big.addParticipant(p);
			id = Math.max(id, p.getId() + 1);
		}
		for (Link l : problem.getLinks()) {
			big.addLink(l.source.getId(), l.dest.getId(), l.capacity);
		}
		for (Participant p : problem.getParticipants()) {
			int max = p instanceof MaxUnit ? ((MaxUnit) p).getMax() : 0;
			if (max != 0) {
				big.addParticipant(new BigParticipant(id, (Double) prices.get(sellPrice), max, true));
				big.addLink(id++, p.getId(), max);
				big.addParticipant(new BigParticipant(id, (Double) prices.get(buyPrice), max, false));
				big.addLink(p.getId(), id++, max);
			}
		}
		return big;
	}

	/**
	 * The problem that the ILP solvers solve: the same as addBigOnes.
	 */
	public static Problem addBigOnesCPLEX(Problem problem, Options prices) {
		return addBigOnes(problem, prices);
	}

	/**
	 * Units sold by big sellers times their price, less units bought by big buyers times theirs.
	 */
	public static double getBigOnesProfit(Assignment a) {
		double profit = 0;
		for (Map.Entry<Link, Integer> e : a.entrySet()) {
			if (e.getKey().source instanceof BigParticipant) {
				profit -= ((BigParticipant) e.getKey().source).getUnitCost() * e.getValue();
			}
			if (e.getKey().dest instanceof BigParticipant) {
				profit -= ((BigParticipant) e.getKey().dest).getUnitCost() * e.getValue();
			}
		}
		return profit;
	}

	/**
	 * Units on the links that touch a big participant.
	 */
	public static int getNbBigParticipantsUnits(Assignment a) {
		int units = 0;
		for (Map.Entry<Link, Integer> e : a.entrySet()) {
			if (e.getKey().source instanceof BigParticipant || e.getKey().dest instanceof BigParticipant) {
				units += Math.abs(e.getValue());
			}
		}
		return units;
	}

	/**
	 * Units over all links.
	 */
	public static int getNbTotalUnits(Assignment a) {
		int units = 0;
		for (int v : a.values()) {
			units += Math.abs(v);
		}
		return units;
	}
}

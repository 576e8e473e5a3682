package seas3.radpro;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seas3.core.Assignment;
import seas3.core.BaseSolver;
import seas3.core.Link;
import seas3.core.Options;
import seas3.core.Participant;
import seas3.core.Problem;
import seas3.core.Solver;
import seas3.core.UnfeasibleProblemException;

/**
 * RadPro: exact on radial (tree) networks; on others it takes a breadth-first spanning tree and
 * a link off the tree carries 0. Leaves first, every node sends its parent the best value of its
 * subtree for each net flow that the subtree exports over the link between them: the aggregate of
 * its own valuation and its children's messages, within the link's capacity. The root's aggregate
 * at 0 is the optimum; the flows come back down through the bookkeeping of the pieces.
 */
public class RadProSolver extends BaseSolver implements Solver {

	@Override
	public Options solve(Problem p, Options sol) {
		Assignment flows = new Assignment();
		for (Link l : p.getLinks()) {
			flows.put(l, 0.0);
		}
		double eval;
		try {
			eval = solve(p, flows);
		} catch (UnfeasibleProblemException e) {
			eval = Double.NEGATIVE_INFINITY;
		}
		sol.put(Solver.solution, flows);
		sol.put(Solver.eval, eval);
		return sol;
	}

	private double solve(Problem p, Assignment flows) throws UnfeasibleProblemException {
		Map<Participant, List<Link>> adjacent = new HashMap<>();
		for (Participant n : p.getParticipants()) {
			adjacent.put(n, new ArrayList<>());
		}
		for (Link l : p.getLinks()) {
			adjacent.get(l.source).add(l);
			adjacent.get(l.dest).add(l);
		}
		double eval = 0;
		Map<Participant, List<Link>> children = new HashMap<>();
		for (Participant root : p.getParticipants()) {
			if (children.containsKey(root)) {
				continue;
			}
			// breadth first
			List<Participant> order = new ArrayList<>();
			ArrayDeque<Participant> queue = new ArrayDeque<>();
			queue.add(root);
			children.put(root, new ArrayList<>());
			while (!queue.isEmpty()) {
				Participant n = queue.poll();
				order.add(n);
				for (Link l : adjacent.get(n)) {
					Participant other = other(l, n);
					if (!children.containsKey(other)) {
						children.put(other, new ArrayList<>());
						children.get(n).add(l);
						queue.add(other);
					}
				}
			}
			// up, leaves first: the best value of each subtree for the flow that it exports
			Map<Participant, BookkeepedPLV> subtree = new HashMap<>();
			for (int k = order.size() - 1; k >= 0; k--) {
				Participant n = order.get(k);
				BookkeepedPLV h = new BookkeepedPLV(null, n.getValuation());
				for (Link l : children.get(n)) {
					BookkeepedPLV child = subtree.get(other(l, n)).recode(l);
					h = BookkeepedPLV.aggregate(h, child.restrict(-l.capacity, l.capacity));
				}
				subtree.put(n, h);
			}
			double value = subtree.get(root).eval(0);
			if (value == Double.NEGATIVE_INFINITY) {
				throw new UnfeasibleProblemException();
			}
			eval += value;
			// down, root first: the flow that every subtree exports
			Map<Participant, Double> export = new HashMap<>();
			export.put(root, 0.0);
			for (Participant n : order) {
				BookkeepedILV piece = subtree.get(n).argmax(export.get(n));
				// within the piece, where the rounding of the link values moved the export outside
				double s = piece.nearest(export.get(n));
				Assignment a = piece.getAssignmentWithValue(s);
				for (Link l : children.get(n)) {
					double sc = a.get(l);
					export.put(other(l, n), sc);
					// the child's export leaves it: along the link when it is the source
					flows.put(l, l.source == n ? -sc : sc);
				}
			}
		}
		return eval;
	}

	private static Participant other(Link l, Participant n) {
		return l.source == n ? l.dest : l.source;
	}
}

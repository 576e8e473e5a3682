/*
 * Builds the same mixed integer program as the CPLEX and Gurobi solvers through the GLPK column
 * and row helpers, keeping each linear expression as a map from column index to coefficient. It
 * solves the program, reads the link flows back into an assignment, then deletes the problem.
 */
package seas3.ilp;

import java.util.HashMap;
import java.util.Map;

import org.gnu.glpk.GLPK;
import org.gnu.glpk.glp_prob;

import seas3.core.Assignment;
import seas3.core.BaseSolver;
import seas3.core.IntervalLinearValuation;
import seas3.core.Link;
import seas3.core.Options;
import seas3.core.Participant;
import seas3.core.Problem;
import seas3.core.Solver;

import static seas2.ilp.GLPKSolver.column;
import static seas2.ilp.GLPKSolver.row;

/**
 * The mixed integer program of CPLEXSolver, solved with GLPK.
 */
public class GLPKSolver extends BaseSolver implements Solver {

	@Override
	public Options solve(Problem p, Options sol) {
		glp_prob lp = GLPK.glp_create_prob();
		Map<Link, Integer> flows = new HashMap<>();
		Map<Participant, Map<Integer, Double>> injection = new HashMap<>();
		for (Participant n : p.getParticipants()) {
			injection.put(n, new HashMap<>());
		}
		for (Link l : p.getLinks()) {
			int f = column(lp, -l.capacity, l.capacity, false, 0);
			flows.put(l, f);
			// merge adds coefficients, so a link from a participant to itself nets 0 in that
			// participant's injection.
			injection.get(l.source).merge(f, -1.0, Double::sum);
			injection.get(l.dest).merge(f, 1.0, Double::sum);
		}
		for (Participant n : p.getParticipants()) {
			Map<Integer, Double> one = new HashMap<>();
			Map<Integer, Double> sum = injection.get(n);
			for (IntervalLinearValuation ilv : n.getValuation().getILVs()) {
				int b = column(lp, 0, 1, true, ilv.getIntercept());
				int y = column(lp, Math.min(ilv.getStart(), 0), Math.max(ilv.getEnd(), 0), false, ilv.getSlope());
				one.put(b, 1.0);
				sum.put(y, 1.0);
				// With b = 0 these two rows force y to 0; with b = 1, a piece [2, 5] gives 2 <= y
				// <= 5.
				row(lp, Map.of(y, 1.0, b, -ilv.getStart()), 0, Double.POSITIVE_INFINITY);
				row(lp, Map.of(y, 1.0, b, -ilv.getEnd()), Double.NEGATIVE_INFINITY, 0);
			}
			row(lp, one, 1, 1);
			// Flows in, less flows out, plus the y sum is 0, so the chosen y equals the net
			// injection.
			row(lp, sum, 0, 0);
		}
		Assignment a = new Assignment();
		double eval = Double.NEGATIVE_INFINITY;
		if (seas2.ilp.GLPKSolver.solve(lp)) {
			for (Map.Entry<Link, Integer> e : flows.entrySet()) {
				a.put(e.getKey(), GLPK.glp_mip_col_val(lp, e.getValue()));
			}
			eval = GLPK.glp_mip_obj_val(lp);
		}
		GLPK.glp_delete_prob(lp);
		sol.put(Solver.solution, a);
		sol.put(Solver.eval, eval);
		return sol;
	}
}

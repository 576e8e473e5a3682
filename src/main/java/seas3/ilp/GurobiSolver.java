/*
 * Builds the piecewise linear network program as a Gurobi model: one continuous flow variable per
 * link, then, per participant, a binary and a continuous variable for each valuation piece, whose
 * objective coefficients are the piece's intercept and slope. After optimize, the flows of the
 * best solution found become the assignment and its objective value becomes the eval. The model
 * and its environment are created and disposed on each call.
 */
package seas3.ilp;

import java.util.HashMap;
import java.util.Map;

import gurobi.GRB;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;
import seas3.core.Assignment;
import seas3.core.BaseSolver;
import seas3.core.IntervalLinearValuation;
import seas3.core.Link;
import seas3.core.Options;
import seas3.core.Participant;
import seas3.core.Problem;
import seas3.core.Solver;

/**
 * The mixed integer program of CPLEXSolver, solved with Gurobi.
 */
public class GurobiSolver extends BaseSolver implements Solver {

	private double timeLimit = 0;

	/**
	 * Seconds; 0 for none.
	 */
	public void setTimeLimit(double seconds) {
		timeLimit = seconds;
	}

	@Override
	public Options solve(Problem p, Options sol) {
		try {
			GRBEnv env = new GRBEnv();
			GRBModel model = new GRBModel(env);
			Map<Link, GRBVar> flows = new HashMap<>();
			Map<Participant, GRBLinExpr> injection = new HashMap<>();
			for (Participant n : p.getParticipants()) {
				injection.put(n, new GRBLinExpr());
			}
			for (Link l : p.getLinks()) {
				// A negative flow means units move from dest to source.
				GRBVar f = model.addVar(-l.capacity, l.capacity, 0, GRB.CONTINUOUS, l.getVariableName());
				flows.put(l, f);
				injection.get(l.source).addTerm(-1, f);
				injection.get(l.dest).addTerm(1, f);
			}
			for (Participant n : p.getParticipants()) {
				GRBLinExpr one = new GRBLinExpr();
				GRBLinExpr sum = injection.get(n);
				for (IntervalLinearValuation ilv : n.getValuation().getILVs()) {
					GRBVar b = model.addVar(0, 1, ilv.getIntercept(), GRB.BINARY, null);
					// The bounds include 0 so that y can be 0 when its piece is not chosen.
					GRBVar y = model.addVar(Math.min(ilv.getStart(), 0), Math.max(ilv.getEnd(), 0), ilv.getSlope(),
							GRB.CONTINUOUS, null);
					one.addTerm(1, b);
					sum.addTerm(1, y);
					GRBLinExpr low = new GRBLinExpr();
					low.addTerm(1, y);
					low.addTerm(-ilv.getStart(), b);
					model.addConstr(low, GRB.GREATER_EQUAL, 0, null);
					GRBLinExpr high = new GRBLinExpr();
					high.addTerm(1, y);
					high.addTerm(-ilv.getEnd(), b);
					model.addConstr(high, GRB.LESS_EQUAL, 0, null);
				}
				model.addConstr(one, GRB.EQUAL, 1, null);
				model.addConstr(sum, GRB.EQUAL, 0, null);
			}
			if (timeLimit > 0) {
				model.set(GRB.DoubleParam.TimeLimit, timeLimit);
			}
			model.optimize();
			Assignment a = new Assignment();
			double eval = Double.NEGATIVE_INFINITY;
			// SolCount is positive whenever a feasible solution was found, even if the time limit
			// stopped the search before optimality, so the result may not be optimal. Otherwise
			// the assignment stays empty and eval is negative infinity.
			if (model.get(GRB.IntAttr.SolCount) > 0) {
				for (Map.Entry<Link, GRBVar> e : flows.entrySet()) {
					a.put(e.getKey(), e.getValue().get(GRB.DoubleAttr.X));
				}
				eval = model.get(GRB.DoubleAttr.ObjVal);
			}
			model.dispose();
			env.dispose();
			sol.put(Solver.solution, a);
			sol.put(Solver.eval, eval);
			return sol;
		} catch (GRBException e) {
			throw new IllegalStateException(e);
		}
	}
}

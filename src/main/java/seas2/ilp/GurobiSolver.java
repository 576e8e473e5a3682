/*
 * Builds the same model with the Gurobi API. Each state binary receives its value as its objective
 * coefficient when it is created, and each participant gets two named constraints, one_<id> and
 * state_<id>. Results are read whenever SolCount is positive, so any solution found is reported
 * even if it is not proved optimal.
 */
package seas2.ilp;

import java.util.HashMap;
import java.util.Map;

import gurobi.GRB;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;
import seas2.core.Assignment;
import seas2.core.BaseSolver;
import seas2.core.Link;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.Solver;

/**
 * The integer program of CPLEXSolver, solved with Gurobi.
 */
public class GurobiSolver extends BaseSolver implements Solver {

	public static final String suffix = new String("Gurobi");
	public static final String solution = new String("solution" + suffix);
	public static final String eval = new String("eval" + suffix);

	@Override
	public Options solve(Problem problem, Options options) {
		try {
			// The environment and the model hold native resources; they are released at the end,
			// the model before its environment.
			GRBEnv env = new GRBEnv();
			GRBModel model = new GRBModel(env);
			Map<Link, GRBVar> units = new HashMap<>();
			Map<Long, GRBLinExpr> inflow = new HashMap<>();
			for (Participant p : problem.getParticipants()) {
				inflow.put(p.getId(), new GRBLinExpr());
			}
			for (Link l : problem.getLinks()) {
				// The name comes from Link.toString, e.g. y_1_2 for a link from 1 to 2.
				GRBVar y = model.addVar(-l.capacity, l.capacity, 0, GRB.INTEGER, l.toString());
				units.put(l, y);
				inflow.get(l.dest.getId()).addTerm(1, y);
				inflow.get(l.source.getId()).addTerm(-1, y);
			}
			for (Participant p : problem.getParticipants()) {
				GRBLinExpr one = new GRBLinExpr();
				GRBLinExpr state = inflow.get(p.getId());
				for (Map.Entry<Integer, Double> s : p.getValuation().entrySet()) {
					GRBVar b = model.addVar(0, 1, s.getValue(), GRB.BINARY, null);
					one.addTerm(1, b);
					state.addTerm(-s.getKey(), b);
				}
				model.addConstr(one, GRB.EQUAL, 1, "one_" + p.getId());
				model.addConstr(state, GRB.EQUAL, 0, "state_" + p.getId());
			}
			model.optimize();
			Options results = new Options();
			// With no solution at all, the returned Options stay empty.
			if (model.get(GRB.IntAttr.SolCount) > 0) {
				Assignment a = new Assignment();
				for (Map.Entry<Link, GRBVar> e : units.entrySet()) {
					// X is a double within tolerance, so it is rounded before the cast to avoid
					// truncating 2.9999 to 2.
					a.put(e.getKey(), (int) Math.round(e.getValue().get(GRB.DoubleAttr.X)));
				}
				results.put(Solver.solution, a);
				results.put(solution, a);
				results.put(eval, model.get(GRB.DoubleAttr.ObjVal));
			}
			model.dispose();
			env.dispose();
			return results;
		} catch (GRBException e) {
			throw new IllegalStateException(e);
		}
	}
}

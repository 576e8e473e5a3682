/*
 * Builds the model in two passes. Each link's integer variable is first added with +1 to its
 * dest's inflow expression and -1 to its source's. Then each participant's expression gets minus
 * state times each state binary, so requiring it to equal 0 ties the inflow to the one chosen
 * state. Results hold the rounded units under both Solver.solution and this solver's own key, plus
 * the objective value; if no solution is found they are empty.
 */
package seas2.ilp;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import ilog.concert.IloException;
import ilog.concert.IloIntVar;
import ilog.concert.IloLinearNumExpr;
import ilog.cplex.IloCplex;
import seas2.core.Assignment;
import seas2.core.BaseSolver;
import seas2.core.Link;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.Solver;

/**
 * Solves a problem exactly as an integer program: a variable per link in [-capacity, capacity];
 * per participant one binary per state of its valuation, exactly one of them set, the sum of
 * state x binary equal to the participant's net inflow; the sum of value x binary is maximised.
 */
public class CPLEXSolver extends BaseSolver implements Solver {

	public static final String suffix = new String("CPLEX");
	// params
	public static final String inFile = new String("inFile" + suffix);
	public static final String outFile = new String("outFile" + suffix);
	// results
	public static final String solution = new String("solution" + suffix);
	public static final String eval = new String("eval" + suffix);

	@Override
	public Options solve(Problem problem, Options options) {
		try {
			IloCplex cplex = new IloCplex();
			Map<Link, IloIntVar> units = new HashMap<>();
			Map<Long, IloLinearNumExpr> inflow = new HashMap<>();
			for (Participant p : problem.getParticipants()) {
				inflow.put(p.getId(), cplex.linearNumExpr());
			}
			for (Link l : problem.getLinks()) {
				IloIntVar y = cplex.intVar(-l.capacity, l.capacity, l.toString());
				units.put(l, y);
				inflow.get(l.dest.getId()).addTerm(1, y);
				inflow.get(l.source.getId()).addTerm(-1, y);
			}
			IloLinearNumExpr objective = cplex.linearNumExpr();
			for (Participant p : problem.getParticipants()) {
				IloLinearNumExpr one = cplex.linearNumExpr();
				IloLinearNumExpr state = inflow.get(p.getId());
				for (Map.Entry<Integer, Double> s : p.getValuation().entrySet()) {
					// A negative state is written with m, e.g. participant 4's state -3 gives
					// s_4_m3.
					IloIntVar b = cplex.boolVar("s_" + p.getId() + "_" + (s.getKey() < 0 ? "m" + -s.getKey() : s.getKey()));
					one.addTerm(1, b);
					// Example: states {0, 2} with binaries b0, b2 give inflow - 2*b2 = 0, so
					// inflow 2 forces b2 = 1, and inflow 1 has no solution.
					state.addTerm(-s.getKey(), b);
					objective.addTerm(s.getValue(), b);
				}
				cplex.addEq(one, 1);
				cplex.addEq(state, 0);
			}
			cplex.addMaximize(objective);
			// Both option values must be Paths; the model is exported before solving, the
			// solutions after.
			if (options.containsKey(inFile)) {
				cplex.exportModel(((Path) options.get(inFile)).toString());
			}
			Options results = new Options();
			if (cplex.solve()) {
				Assignment a = new Assignment();
				for (Map.Entry<Link, IloIntVar> e : units.entrySet()) {
					// Values come back as doubles within a tolerance, so they are rounded rather
					// than truncated: a cast alone would turn 2.9999 into 2.
					a.put(e.getKey(), (int) Math.round(cplex.getValue(e.getValue())));
				}
				results.put(Solver.solution, a);
				results.put(solution, a);
				results.put(eval, cplex.getObjValue());
				if (options.containsKey(outFile)) {
					cplex.writeSolutions(((Path) options.get(outFile)).toString());
				}
			}
			cplex.end();
			return results;
		} catch (IloException e) {
			throw new IllegalStateException(e);
		}
	}
}

package seas3.ilp;

import java.util.HashMap;
import java.util.Map;

import ilog.concert.IloException;
import ilog.concert.IloIntVar;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;
import seas3.core.Assignment;
import seas3.core.BaseSolver;
import seas3.core.IntervalLinearValuation;
import seas3.core.Link;
import seas3.core.Options;
import seas3.core.Participant;
import seas3.core.Problem;
import seas3.core.Solver;

/**
 * The network as a mixed integer program: a flow per link in [-capacity, capacity]; per
 * participant and per piece of its valuation a binary b and a y with start*b <= y <= end*b, one
 * binary set, the sum of y equal to the net injection; the sum of slope*y + intercept*b is
 * maximised.
 */
public class CPLEXSolver extends BaseSolver implements Solver {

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
			IloCplex cplex = new IloCplex();
			Map<Link, IloNumVar> flows = new HashMap<>();
			Map<Participant, IloLinearNumExpr> injection = new HashMap<>();
			for (Participant n : p.getParticipants()) {
				injection.put(n, cplex.linearNumExpr());
			}
			for (Link l : p.getLinks()) {
				IloNumVar f = cplex.numVar(-l.capacity, l.capacity, l.getVariableName());
				flows.put(l, f);
				injection.get(l.source).addTerm(-1, f);
				injection.get(l.dest).addTerm(1, f);
			}
			IloLinearNumExpr objective = cplex.linearNumExpr();
			for (Participant n : p.getParticipants()) {
				IloLinearNumExpr one = cplex.linearNumExpr();
				IloLinearNumExpr sum = injection.get(n);
				for (IntervalLinearValuation ilv : n.getValuation().getILVs()) {
					IloIntVar b = cplex.boolVar(null);
					IloNumVar y = cplex.numVar(Math.min(ilv.getStart(), 0), Math.max(ilv.getEnd(), 0), null);
					one.addTerm(1, b);
					sum.addTerm(1, y);
					objective.addTerm(ilv.getSlope(), y);
					objective.addTerm(ilv.getIntercept(), b);
					IloLinearNumExpr low = cplex.linearNumExpr();
					low.addTerm(1, y);
					low.addTerm(-ilv.getStart(), b);
					cplex.addGe(low, 0);
					IloLinearNumExpr high = cplex.linearNumExpr();
					high.addTerm(1, y);
					high.addTerm(-ilv.getEnd(), b);
					cplex.addLe(high, 0);
				}
				cplex.addEq(one, 1);
				cplex.addEq(sum, 0);
			}
			cplex.addMaximize(objective);
			if (timeLimit > 0) {
				cplex.setParam(IloCplex.DoubleParam.TiLim, timeLimit);
			}
			Assignment a = new Assignment();
			double eval = Double.NEGATIVE_INFINITY;
			if (cplex.solve()) {
				for (Map.Entry<Link, IloNumVar> e : flows.entrySet()) {
					a.put(e.getKey(), cplex.getValue(e.getValue()));
				}
				eval = cplex.getObjValue();
			}
			cplex.end();
			sol.put(Solver.solution, a);
			sol.put(Solver.eval, eval);
			return sol;
		} catch (IloException e) {
			throw new IllegalStateException(e);
		}
	}
}

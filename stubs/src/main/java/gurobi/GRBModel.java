/*
 * Stand-in for a model of the Gurobi API, which cannot be had here: it builds the same model in
 * the IloCplex stand-in, which solves it with GLPK (org.gnu.glpk).
 */
package gurobi;

import java.util.Map;

import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.cplex.IloCplex;

public class GRBModel {
	final IloCplex cplex = new IloCplex();
	private GRBLinExpr objective = new GRBLinExpr();
	private boolean solved = false;

	public GRBModel(GRBEnv env) {
	}

	/**
	 * A variable whose objective coefficient is obj; optimize maximises the sum of these terms.
	 */
	public GRBVar addVar(double lb, double ub, double obj, char type, String name) {
		GRBVar v = new GRBVar(type == GRB.BINARY ? cplex.boolVar(name)
				: type == GRB.INTEGER ? cplex.intVar((int) lb, (int) ub, name) : cplex.numVar(lb, ub, name), this);
		objective.addTerm(obj, v);
		return v;
	}

	private IloLinearNumExpr linear(GRBLinExpr e) throws IloException {
		IloLinearNumExpr l = cplex.linearNumExpr();
		for (Map.Entry<GRBVar, Double> t : e.terms.entrySet()) {
			l.addTerm(t.getValue(), t.getKey().var);
		}
		return l;
	}

	public void addConstr(GRBLinExpr lhs, char sense, double rhs, String name) throws GRBException {
		try {
			if (sense == GRB.EQUAL) {
				cplex.addEq(linear(lhs), rhs);
			} else if (sense == GRB.LESS_EQUAL) {
				cplex.addLe(linear(lhs), rhs);
			} else {
				cplex.addGe(linear(lhs), rhs);
			}
		} catch (IloException e) {
			throw new GRBException(e.getMessage());
		}
	}


	public void set(GRB.DoubleParam param, double value) {
		cplex.setParam(IloCplex.DoubleParam.TiLim, value);
	}

	/**
	 * Maximises the objective: only maximisation is asked for.
	 */
	public void optimize() throws GRBException {
		try {
			cplex.addMaximize(linear(objective));
			solved = cplex.solve();
		} catch (IloException e) {
			throw new GRBException(e.getMessage());
		}
	}

	public int get(GRB.IntAttr attr) {
		return solved ? 1 : 0;
	}

	public double get(GRB.DoubleAttr attr) throws GRBException {
		try {
			return cplex.getObjValue();
		} catch (IloException e) {
			throw new GRBException(e.getMessage());
		}
	}

	public void dispose() {
		cplex.end();
	}
}

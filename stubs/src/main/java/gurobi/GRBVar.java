/*
 * Stand-in for a variable of the Gurobi API, which cannot be had here: it wraps a variable of
 * the IloCplex stand-in.
 */
package gurobi;

import ilog.concert.IloException;
import ilog.concert.IloNumVar;

public class GRBVar {
	final IloNumVar var;
	private final GRBModel model;

	GRBVar(IloNumVar var, GRBModel model) {
		this.var = var;
		this.model = model;
	}

	public double get(GRB.DoubleAttr attr) throws GRBException {
		try {
			return model.cplex.getValue(var);
		} catch (IloException e) {
			throw new GRBException(e.getMessage());
		}
	}
}

/*
 * Stand-in for a linear expression of the CPLEX Concert API, which cannot be had here.
 */
package ilog.concert;

public interface IloLinearNumExpr extends IloNumExpr {
	public void addTerm(double coef, IloNumVar var) throws IloException;
}

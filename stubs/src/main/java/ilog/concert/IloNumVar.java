/*
 * Stand-in for a numeric variable of the CPLEX Concert API, which cannot be had here.
 */
package ilog.concert;

public interface IloNumVar extends IloNumExpr {
}

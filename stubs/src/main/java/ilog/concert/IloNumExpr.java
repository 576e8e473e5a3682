/*
 * Stand-in for a numeric expression of the CPLEX Concert API, which cannot be had here.
 */
package ilog.concert;

public interface IloNumExpr {
}

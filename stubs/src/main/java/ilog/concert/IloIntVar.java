/*
 * Stand-in for an integer variable of the CPLEX Concert API, which cannot be had here.
 */
package ilog.concert;

public interface IloIntVar extends IloNumVar {
}

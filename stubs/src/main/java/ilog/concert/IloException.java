/*
 * Stand-in for the exception of the CPLEX Concert API, which cannot be had here: the IloCplex
 * stand-in throws it when a model cannot be read, written or solved.
 */
package ilog.concert;

public class IloException extends Exception {
	private static final long serialVersionUID = 1L;

	public IloException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the exception of the Gurobi API, which cannot be had here: the Gurobi stand-in
 * throws it when the IloCplex stand-in under it fails.
 */
package gurobi;

public class GRBException extends Exception {
	private static final long serialVersionUID = 1L;

	public GRBException(String message) {
		super(message);
	}
}

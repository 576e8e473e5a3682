/*
 * Stand-in for the environment of the Gurobi API, which cannot be had here; it holds nothing.
 */
package gurobi;

public class GRBEnv {
	public void dispose() {
	}
}

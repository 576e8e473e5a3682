/*
 * Stand-in for the constants of the Gurobi API, which cannot be had here. The Gurobi stand-in
 * hands its models to the IloCplex stand-in, which solves them with GLPK (org.gnu.glpk).
 */
package gurobi;

public class GRB {
	public static final char CONTINUOUS = 'C';
	public static final char BINARY = 'B';
	public static final char INTEGER = 'I';
	public static final char LESS_EQUAL = '<';
	public static final char GREATER_EQUAL = '>';
	public static final char EQUAL = '=';

	public static enum DoubleAttr {
		X, ObjVal
	}

	public static enum IntAttr {
		SolCount
	}

	public static enum DoubleParam {
		TimeLimit
	}
}

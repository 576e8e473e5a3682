/*
 * Stand-in for a linear expression of the Gurobi API, which cannot be had here.
 */
package gurobi;

import java.util.LinkedHashMap;
import java.util.Map;

public class GRBLinExpr {
	final Map<GRBVar, Double> terms = new LinkedHashMap<>();

	public void addTerm(double coef, GRBVar var) {
		terms.merge(var, coef, Double::sum);
	}
}

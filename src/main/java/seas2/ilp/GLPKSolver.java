/*
 * Builds the same model through the GLPK C interface, where rows and columns are numbered from 1.
 * Each participant's inflow is collected as a map from column index to coefficient, and row later
 * turns each map into a constraint. column creates the variables; solve runs the simplex and then
 * branch and cut, and reports whether an integer solution exists. The problem object is deleted
 * once its values have been read.
 */
package seas2.ilp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gnu.glpk.GLPK;
import org.gnu.glpk.GLPKConstants;
import org.gnu.glpk.SWIGTYPE_p_double;
import org.gnu.glpk.SWIGTYPE_p_int;
import org.gnu.glpk.glp_iocp;
import org.gnu.glpk.glp_prob;
import org.gnu.glpk.glp_smcp;

import seas2.core.Assignment;
import seas2.core.BaseSolver;
import seas2.core.Link;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.Solver;

/**
 * The integer program of CPLEXSolver, solved with GLPK.
 */
public class GLPKSolver extends BaseSolver implements Solver {

	public static final String suffix = new String("GLPK");
	public static final String solution = new String("solution" + suffix);
	public static final String eval = new String("eval" + suffix);

	@Override
	public Options solve(Problem problem, Options options) {
		glp_prob lp = GLPK.glp_create_prob();
		Map<Link, Integer> units = new HashMap<>();
		Map<Long, Map<Integer, Double>> inflow = new HashMap<>();
		for (Participant p : problem.getParticipants()) {
			inflow.put(p.getId(), new HashMap<>());
		}
		for (Link l : problem.getLinks()) {
			int y = column(lp, -l.capacity, l.capacity, true, 0);
			units.put(l, y);
			// merge sums the coefficients, so a link whose source and dest are the same
			// participant ends at 0 instead of one term overwriting the other.
			inflow.get(l.dest.getId()).merge(y, 1.0, Double::sum);
			inflow.get(l.source.getId()).merge(y, -1.0, Double::sum);
		}
		for (Participant p : problem.getParticipants()) {
			Map<Integer, Double> one = new HashMap<>();
			Map<Integer, Double> state = inflow.get(p.getId());
			for (Map.Entry<Integer, Double> s : p.getValuation().entrySet()) {
				// The binary's objective coefficient is the state's value, so the objective is the
				// sum of value times binary.
				int b = column(lp, 0, 1, true, s.getValue());
				one.put(b, 1.0);
				// Binary column indices are new, so they never clash with the link columns already
				// in the map.
				state.put(b, (double) -s.getKey());
			}
			row(lp, one, 1, 1);
			row(lp, state, 0, 0);
		}
		Options results = new Options();
		if (solve(lp)) {
			Assignment a = new Assignment();
			for (Map.Entry<Link, Integer> e : units.entrySet()) {
				a.put(e.getKey(), (int) Math.round(GLPK.glp_mip_col_val(lp, e.getValue())));
			}
			results.put(Solver.solution, a);
			results.put(solution, a);
			results.put(eval, GLPK.glp_mip_obj_val(lp));
		}
		GLPK.glp_delete_prob(lp);
		return results;
	}

	/**
	 * Examples: (-3, 3) gives GLP_DB, and (1, 1) or (0, 0) gives GLP_FX, which is why row(lp, one,
	 * 1, 1) is an equality.
	 */
	private static int boundType(double lo, double hi) {
		if (lo == Double.NEGATIVE_INFINITY)
			return GLPKConstants.GLP_UP;
		if (hi == Double.POSITIVE_INFINITY)
			return GLPKConstants.GLP_LO;
		return lo == hi ? GLPKConstants.GLP_FX : GLPKConstants.GLP_DB;
	}

	/**
	 * Adds a column with the given bounds and objective coefficient; returns its index.
	 */
	public static int column(glp_prob lp, double lb, double ub, boolean integer, double objective) {
		int j = GLPK.glp_add_cols(lp, 1);
		GLPK.glp_set_col_bnds(lp, j, boundType(lb, ub), lb, ub);
		GLPK.glp_set_col_kind(lp, j, integer ? GLPKConstants.GLP_IV : GLPKConstants.GLP_CV);
		GLPK.glp_set_obj_coef(lp, j, objective);
		return j;
	}

	/**
	 * Adds the row lo <= sum of coefficient x column <= hi.
	 */
	public static void row(glp_prob lp, Map<Integer, Double> terms, double lo, double hi) {
		int i = GLPK.glp_add_rows(lp, 1);
		GLPK.glp_set_row_bnds(lp, i, boundType(lo, hi), lo, hi);
		List<Map.Entry<Integer, Double>> t = new ArrayList<>(terms.entrySet());
		// GLPK reads these arrays from index 1, so one extra slot is allocated and slot 0 is never
		// set.
		SWIGTYPE_p_int ind = GLPK.new_intArray(t.size() + 1);
		SWIGTYPE_p_double val = GLPK.new_doubleArray(t.size() + 1);
		for (int k = 0; k < t.size(); k++) {
			GLPK.intArray_setitem(ind, k + 1, t.get(k).getKey());
			GLPK.doubleArray_setitem(val, k + 1, t.get(k).getValue());
		}
		GLPK.glp_set_mat_row(lp, i, t.size(), ind, val);
		// The native arrays are freed only after glp_set_mat_row has stored the row.
		GLPK.delete_intArray(ind);
		GLPK.delete_doubleArray(val);
	}

	/**
	 * Maximises with branch and cut from the simplex optimum of the relaxation (the presolver loses
	 * small bounds); true when a solution was found.
	 */
	public static boolean solve(glp_prob lp) {
		GLPK.glp_term_out(GLPKConstants.GLP_OFF);
		GLPK.glp_set_obj_dir(lp, GLPKConstants.GLP_MAX);
		glp_smcp smcp = new glp_smcp();
		GLPK.glp_init_smcp(smcp);
		// Without the presolver, glp_intopt needs an optimal basis of the relaxation, which is why
		// the simplex runs first.
		GLPK.glp_simplex(lp, smcp);
		glp_iocp iocp = new glp_iocp();
		GLPK.glp_init_iocp(iocp);
		GLPK.glp_intopt(lp, iocp);
		int status = GLPK.glp_mip_status(lp);
		// GLP_FEAS also counts, so a feasible solution that is not proved optimal is still
		// returned.
		return status == GLPKConstants.GLP_OPT || status == GLPKConstants.GLP_FEAS;
	}
}

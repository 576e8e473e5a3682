/*
 * Stand-in for the CPLEX solver, which cannot be had here. It keeps the model that the project
 * builds or imports (LP text) and hands it to GLPK, through GLPK's Java binding (org.gnu.glpk),
 * to solve it. Only the members that the project calls are here.
 */
package ilog.cplex;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gnu.glpk.GLPK;
import org.gnu.glpk.GLPKConstants;
import org.gnu.glpk.SWIGTYPE_p_double;
import org.gnu.glpk.SWIGTYPE_p_int;
import org.gnu.glpk.glp_iocp;
import org.gnu.glpk.glp_prob;
import org.gnu.glpk.glp_smcp;

import ilog.concert.IloException;
import ilog.concert.IloIntVar;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumExpr;
import ilog.concert.IloNumVar;

public class IloCplex {

	public static enum DoubleParam {
		TiLim
	}

	private static class Var implements IloIntVar {
		final String name;
		double lb, ub;
		boolean integer;
		final int index;

		Var(String name, double lb, double ub, boolean integer, int index) {
			this.name = name;
			this.lb = lb;
			this.ub = ub;
			this.integer = integer;
			this.index = index;
		}
	}

	private static class LinExpr implements IloLinearNumExpr {
		final Map<Var, Double> terms = new LinkedHashMap<>();

		@Override
		public void addTerm(double coef, IloNumVar var) {
			terms.merge((Var) var, coef, Double::sum);
		}
	}

	private static class Row {
		final LinExpr expr;
		final double lo, hi;

		Row(LinExpr expr, double lo, double hi) {
			this.expr = expr;
			this.lo = lo;
			this.hi = hi;
		}
	}

	private final List<Var> vars = new ArrayList<>();
	private final Map<String, Var> byName = new LinkedHashMap<>();
	private final List<Row> rows = new ArrayList<>();
	private LinExpr objective = new LinExpr();
	private boolean maximize = true;
	private double timeLimit = 0;
	private double[] values;
	private double objValue;

	private Var var(String name, double lb, double ub, boolean integer) {
		Var v = new Var(name == null ? "x" + (vars.size() + 1) : name, lb, ub, integer, vars.size());
		vars.add(v);
		byName.put(v.name, v);
		return v;
	}

	public IloNumVar numVar(double lb, double ub, String name) {
		return var(name, lb, ub, false);
	}

	public IloIntVar intVar(int lb, int ub, String name) {
		return var(name, lb, ub, true);
	}

	public IloIntVar boolVar(String name) {
		return var(name, 0, 1, true);
	}

	public IloLinearNumExpr linearNumExpr() {
		return new LinExpr();
	}

	private static LinExpr linear(IloNumExpr e) {
		if (e instanceof LinExpr) {
			return (LinExpr) e;
		}
		LinExpr l = new LinExpr();
		l.addTerm(1, (Var) e);
		return l;
	}

	public void addEq(IloNumExpr e, double v) {
		rows.add(new Row(linear(e), v, v));
	}

	public void addLe(IloNumExpr e, double v) {
		rows.add(new Row(linear(e), Double.NEGATIVE_INFINITY, v));
	}

	public void addGe(IloNumExpr e, double v) {
		rows.add(new Row(linear(e), v, Double.POSITIVE_INFINITY));
	}

	public void addMaximize(IloNumExpr e) {
		objective = linear(e);
		maximize = true;
	}

	public void setParam(DoubleParam p, double v) {
		timeLimit = v;
	}

	private static int boundType(double lo, double hi) {
		if (lo == Double.NEGATIVE_INFINITY)
			return hi == Double.POSITIVE_INFINITY ? GLPKConstants.GLP_FR : GLPKConstants.GLP_UP;
		if (hi == Double.POSITIVE_INFINITY)
			return GLPKConstants.GLP_LO;
		return lo == hi ? GLPKConstants.GLP_FX : GLPKConstants.GLP_DB;
	}

	/**
	 * Solves the model with GLPK's branch and cut; false when no feasible solution was found.
	 */
	public boolean solve() throws IloException {
		GLPK.glp_term_out(GLPKConstants.GLP_OFF);
		glp_prob lp = GLPK.glp_create_prob();
		try {
			GLPK.glp_add_cols(lp, vars.size());
			for (Var v : vars) {
				int j = v.index + 1;
				GLPK.glp_set_col_bnds(lp, j, boundType(v.lb, v.ub), v.lb, v.ub);
				GLPK.glp_set_col_kind(lp, j, v.integer ? GLPKConstants.GLP_IV : GLPKConstants.GLP_CV);
			}
			if (!rows.isEmpty()) {
				GLPK.glp_add_rows(lp, rows.size());
			}
			for (int i = 0; i < rows.size(); i++) {
				Row r = rows.get(i);
				GLPK.glp_set_row_bnds(lp, i + 1, boundType(r.lo, r.hi), r.lo, r.hi);
				int n = r.expr.terms.size();
				SWIGTYPE_p_int ind = GLPK.new_intArray(n + 1);
				SWIGTYPE_p_double val = GLPK.new_doubleArray(n + 1);
				int k = 1;
				for (Map.Entry<Var, Double> t : r.expr.terms.entrySet()) {
					GLPK.intArray_setitem(ind, k, t.getKey().index + 1);
					GLPK.doubleArray_setitem(val, k++, t.getValue());
				}
				GLPK.glp_set_mat_row(lp, i + 1, n, ind, val);
				GLPK.delete_intArray(ind);
				GLPK.delete_doubleArray(val);
			}
			GLPK.glp_set_obj_dir(lp, maximize ? GLPKConstants.GLP_MAX : GLPKConstants.GLP_MIN);
			for (Map.Entry<Var, Double> t : objective.terms.entrySet()) {
				GLPK.glp_set_obj_coef(lp, t.getKey().index + 1, t.getValue());
			}
			// the relaxation first: with the presolver on, branch and cut loses small bounds
			glp_smcp smcp = new glp_smcp();
			GLPK.glp_init_smcp(smcp);
			smcp.setMsg_lev(GLPKConstants.GLP_MSG_OFF);
			GLPK.glp_simplex(lp, smcp);
			glp_iocp iocp = new glp_iocp();
			GLPK.glp_init_iocp(iocp);
			iocp.setMsg_lev(GLPKConstants.GLP_MSG_OFF);
			if (timeLimit > 0) {
				iocp.setTm_lim((int) Math.min(Integer.MAX_VALUE, timeLimit * 1000));
			}
			GLPK.glp_intopt(lp, iocp);
			int status = GLPK.glp_mip_status(lp);
			if (status != GLPKConstants.GLP_OPT && status != GLPKConstants.GLP_FEAS) {
				values = null;
				return false;
			}
			values = new double[vars.size()];
			for (Var v : vars) {
				values[v.index] = GLPK.glp_mip_col_val(lp, v.index + 1);
			}
			objValue = GLPK.glp_mip_obj_val(lp);
			return true;
		} finally {
			GLPK.glp_delete_prob(lp);
		}
	}

	private void checkSolved() throws IloException {
		if (values == null)
			throw new IloException("No solution available");
	}

	public double getValue(IloNumVar v) throws IloException {
		checkSolved();
		return values[((Var) v).index];
	}

	public double getObjValue() throws IloException {
		checkSolved();
		return objValue;
	}

	private static String terms(LinExpr e) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<Var, Double> t : e.terms.entrySet()) {
			s.append(t.getValue() < 0 ? " - " : " + ").append(Math.abs(t.getValue())).append(' ')
					.append(t.getKey().name);
		}
		return s.toString();
	}

	/**
	 * Writes the model as LP text, which importModel reads back.
	 */
	public void exportModel(String file) throws IloException {
		try (PrintWriter w = new PrintWriter(file)) {
			w.println(maximize ? "Maximize" : "Minimize");
			w.println(" obj:" + terms(objective));
			w.println("Subject To");
			for (int i = 0; i < rows.size(); i++) {
				Row r = rows.get(i);
				String rel = r.lo == r.hi ? " = " + r.lo : r.lo == Double.NEGATIVE_INFINITY ? " <= " + r.hi : " >= " + r.lo;
				w.println(" c" + (i + 1) + ":" + terms(r.expr) + rel);
			}
			w.println("Bounds");
			for (Var v : vars) {
				w.println(" " + v.lb + " <= " + v.name + " <= " + v.ub);
			}
			w.println("Generals");
			for (Var v : vars) {
				if (v.integer)
					w.print(" " + v.name);
			}
			w.println();
			w.println("End");
		} catch (IOException e) {
			throw new IloException(e.toString());
		}
	}

	private static final Pattern TOKEN = Pattern
			.compile("([+-])|((?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][+-]?\\d+)?)|([A-Za-z_][\\w.]*)");
	private static final Pattern RELATION = Pattern.compile("<=|>=|=<|=>|<|>|=");

	private Var named(String name) {
		Var v = byName.get(name);
		return v != null ? v : var(name, 0, Double.POSITIVE_INFINITY, false);
	}

	private LinExpr parseExpression(String text) {
		LinExpr e = new LinExpr();
		double sign = 1, coef = 1;
		Matcher m = TOKEN.matcher(text);
		while (m.find()) {
			if (m.group(1) != null) {
				sign = m.group(1).equals("-") ? -sign : sign;
			} else if (m.group(2) != null) {
				coef = Double.parseDouble(m.group(2));
			} else {
				e.addTerm(sign * coef, named(m.group(3)));
				sign = 1;
				coef = 1;
			}
		}
		return e;
	}

	private static double number(String s) {
		s = s.trim().toLowerCase().replace("infinity", "inf");
		return s.endsWith("inf") ? (s.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY)
				: Double.parseDouble(s);
	}

	private static String unnamed(String line) {
		int colon = line.indexOf(':');
		return colon < 0 ? line : line.substring(colon + 1);
	}

	/**
	 * Reads a model in LP text: the objective, the constraints (one per line), the bounds (each
	 * written "lower <= name <= upper"), the
	 * general (integer) variables and the semi-continuous ones, which are 0 or within their
	 * bounds (each gets a binary that switches it on).
	 */
	public void importModel(String file) throws IloException {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(file));
		} catch (IOException e) {
			throw new IloException(e.toString());
		}
		String section = "";
		StringBuilder obj = new StringBuilder();
		List<String> semi = new ArrayList<>();
		for (String raw : lines) {
			String line = raw.trim();
			String key = line.toLowerCase();
			if (key.isEmpty() || key.startsWith("\\")) {
				continue;
			}
			// Only these full words open a section, unlike the CPLEX LP reader, which also takes
			// short forms such as max, st or binaries; here a short form falls through to the
			// switch below as an ordinary line.
			if (key.matches("maximize|minimize|subject to|bounds|generals|semi|end")) {
				section = key.substring(0, 3);
				maximize = section.equals("max") ? true : section.equals("min") ? false : maximize;
				continue;
			}
			switch (section) {
			case "max":
			case "min":
				obj.append(' ').append(unnamed(line));
				break;
			case "sub":
				String[] sides = RELATION.split(unnamed(line));
				Matcher rel = RELATION.matcher(line);
				rel.find();
				double rhs = number(sides[1]);
				LinExpr e = parseExpression(sides[0]);
				if (rel.group().equals("=")) {
					addEq(e, rhs);
				} else if (rel.group().startsWith("<") || rel.group().endsWith("<")) {
					addLe(e, rhs);
				} else {
					addGe(e, rhs);
				}
				break;
			case "bou":
				// A bound with one side, such as x >= 1 or x free, which the CPLEX LP reader
				// accepts, gives too few parts here and fails with an index error.
				String[] parts = RELATION.split(line);
				Var v = named(parts[1].trim());
				v.lb = number(parts[0]);
				v.ub = number(parts[2]);
				break;
			case "gen":
				for (String name : line.split("\\s+")) {
					named(name).integer = true;
				}
				break;
			case "sem":
				for (String name : line.split("\\s+")) {
					semi.add(name);
				}
				break;
			default:
				throw new IloException("Unexpected line in " + file + ": " + raw);
			}
		}
		objective = parseExpression(obj.toString());
		for (String name : semi) {
			Var v = named(name);
			// CPLEX handles semi-continuous variables natively; here each one adds a binary named
			// on_ plus its name and two rows, and these extra columns also show up in
			// writeSolutions.
			IloIntVar on = boolVar("on_" + name);
			LinExpr upper = new LinExpr();
			upper.addTerm(1, v);
			upper.addTerm(-v.ub, on);
			addLe(upper, 0);
			LinExpr lower = new LinExpr();
			lower.addTerm(1, v);
			lower.addTerm(-v.lb, on);
			addGe(lower, 0);
			v.lb = Math.min(0, v.lb);
		}
	}

	/**
	 * Writes the objective value and the value of every variable, one per line.
	 */
	public void writeSolutions(String file) throws IloException {
		// The output is plain name = value lines, whereas CPLEX writes its solution files as XML.
		checkSolved();
		try (PrintWriter w = new PrintWriter(file)) {
			w.println("objectiveValue = " + objValue);
			for (Var v : vars) {
				w.println(v.name + " = " + values[v.index]);
			}
		} catch (IOException e) {
			throw new IloException(e.toString());
		}
	}

	/**
	 * Releases the model.
	 */
	public void end() {
		vars.clear();
		byName.clear();
		rows.clear();
		objective = new LinExpr();
		values = null;
	}
}

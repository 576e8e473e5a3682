/*
 * Keeps interval linear pieces sorted by domain and evaluates to the largest piece value at a
 * point, or negative infinity outside every piece. add updates the running bounds and count;
 * safeAdd first drops or trims a piece against the stored ones.
 */
package seas3.core;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A concatenation of Interval Linear Valuations. Use for decomposing valuation functions into piecewise
 * linear interpolants.
 * 
 */
public class PiecewiseLinearValuation {
	SortedSet<IntervalLinearValuation> ilvs = new TreeSet<IntervalLinearValuation>();

	/**
	 * Counts add calls, including pieces the TreeSet rejects as equal to a stored one, so size can
	 * exceed the number of stored pieces.
	 */
	int numILVs = 0;

	double min = Double.POSITIVE_INFINITY;

	double max = Double.NEGATIVE_INFINITY;

	public void add(IntervalLinearValuation ilv) {
		ilvs.add(ilv);
		numILVs++;
		min = Math.min(min, ilv.getStart());
		max = Math.max(max, ilv.getEnd());
	}

	/**
	 * Compares ilv, after any earlier trims, with each stored piece. Nesting drops it; overlap
	 * trims the caller's object in place, so it ends at that piece's start or begins at its end,
	 * leaving one shared endpoint.
	 */
	public void safeAdd(IntervalLinearValuation ilv) {
		for (IntervalLinearValuation previous : ilvs) {
			Interval.IntervalComparison c=ilv.compareIntervals(previous);
			switch (c) {
			case B_INSIDE_A:
			case A_INSIDE_B:
				return;
			case A_BEFORE_OVERLAPS_B:
				ilv.inplace_restrict(Double.NEGATIVE_INFINITY,previous.getStart());
				break;
			case A_AFTER_OVERLAPS_B:
				ilv.inplace_restrict(previous.getEnd(),Double.POSITIVE_INFINITY);
				break;
			}
		}
		add(ilv);
	}

	public Iterable<IntervalLinearValuation> getILVs() {
		return ilvs;
	}

	private SortedSet<IntervalLinearValuation> getSortedILVs() {
		return ilvs;
	}

	public int size() {
		return numILVs;
	}

	public double eval(double x) {
		double value = Double.NEGATIVE_INFINITY;
		if (x < min || max < x)
			return value;
		// The scan stops at the first piece starting after x, since later pieces start no earlier.
		for (IntervalLinearValuation eta : getSortedILVs()) {
			if (eta.getStart() > x)
				break;
			value = Math.max(value, eta.eval(x));
		}
		return value;
	}

	public double getMax() {
		return max;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer("[");
		for (IntervalLinearValuation ilv : getSortedILVs()) {
			s.append(ilv.toString() + "\n");
		}
		s.append("]");
		return s.toString();
	}

	public static PiecewiseLinearValuation discrete(double load, double price) {
		PiecewiseLinearValuation plv = new PiecewiseLinearValuation();
		IntervalLinearValuation ilv = IntervalLinearValuation.discrete(load,
				price);
		plv.add(ilv);
		return plv;
	}

	public static PiecewiseLinearValuation discrete(double[] dvalues,
			double[] prices) {
		PiecewiseLinearValuation plv = new PiecewiseLinearValuation();
		for (int i = 0; i < dvalues.length; i++) {
			IntervalLinearValuation ilv = IntervalLinearValuation.discrete(
					dvalues[i], prices[i]);
			plv.add(ilv);
		}
		return plv;
	}
}

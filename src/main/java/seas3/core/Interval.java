package seas3.core;

/**
 * An interval of the real line
 * 
 * 
 * 
 *          WARNING: this is a mutable class. Please be careful to use deep
 *          copies when required.
 * 
 */
public class Interval {
	private double l;

	private double u;

	public static enum IntervalComparison {
		A_BEFORE_B, A_AFTER_B, A_INSIDE_B, B_INSIDE_A, A_BEFORE_OVERLAPS_B, A_AFTER_OVERLAPS_B,
	};

	public Interval(double l, double u) {
		this.l = l;
		this.u = u;
	}

	/**
	 * Both ends are closed, so a zero-width interval [x,x] contains x.
	 */
	public boolean contains(double x) {
		if (x >= l && x <= u)
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		return "[" + l + " , " + u + "]";
	}

	/**
	 * Touching endpoints count as overlap: [0,1] against [1,2] gives A_BEFORE_OVERLAPS_B.
	 * Sharing an endpoint with the other inside counts as nesting: [0.5,1] against [0,1] gives
	 * A_INSIDE_B, and identical intervals give B_INSIDE_A.
	 */
	public IntervalComparison compare(Interval b) {
		if (u < b.l)
			return IntervalComparison.A_BEFORE_B;
		else if (l > b.u)
			return IntervalComparison.A_AFTER_B;
		else if (u < b.u || u == b.u && l > b.l)
			if (l < b.l)
				return IntervalComparison.A_BEFORE_OVERLAPS_B;
			else
				return IntervalComparison.A_INSIDE_B;
		else if (l <= b.l)
			return IntervalComparison.B_INSIDE_A;
		else
			return IntervalComparison.A_AFTER_OVERLAPS_B;
	}

	public double getStart() {
		return l;
	}

	public double getEnd() {
		return u;
	}

	/**
	 * Intersects with [lower, upper]; if they are disjoint, start ends above end and contains() is
	 * false for every x.
	 */
	public void inplace_restrict(double lower, double upper) {
		l = Math.max(l, lower);
		u = Math.min(u, upper);
	}
}

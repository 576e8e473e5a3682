/*
 * Represents a linear function a·x+b on a closed interval, and negative infinity outside it.
 * Pieces sort by interval start, then end; restrict and the move methods return new pieces, while
 * the inplace_ methods change this one.
 */
package seas3.core;

import seas3.util.MathUtil;

public class IntervalLinearValuation implements Comparable<IntervalLinearValuation> {
	private Interval i;
	private double a;
	private double b;

	public IntervalLinearValuation(double l, double u, double a, double b) {
		this.i = new Interval(l, u);
		this.a = a;
		this.b = b;
	}

	public IntervalLinearValuation(IntervalLinearValuation other) {
		this(other.getStart(), other.getEnd(), other.getSlope(),
				other.getIntercept());
	}

	public double eval(double x) {
		if (i.contains(x))
			return a * x + b;
		return Double.NEGATIVE_INFINITY;
	}

	@Override
	public String toString() {
		return "[" + i + " -> " + a + "·x + " + b + "]";
	}

	public void inplace_restrict(Interval r) {
		inplace_restrict(r.getStart(), r.getEnd());
	}

	/**
	 * Clamps the domain to [l,u]; if the two ranges do not meet, start ends up above end and eval
	 * then gives negative infinity everywhere.
	 */
	public void inplace_restrict(double l, double u) {
		i.inplace_restrict(Math.max(i.getStart(), l), Math.min(i.getEnd(), u));
	}

	public IntervalLinearValuation restrict(Interval r) {
		return restrict(r.getStart(), r.getEnd());
	}

	public IntervalLinearValuation restrict(double l, double u) {
		return new IntervalLinearValuation(Math.max(i.getStart(), l), Math.min(
				i.getEnd(), u), a, b);
	}

	/**
	 * Pieces with equal domains compare as equal whatever their slope, so a TreeSet keeps only the
	 * first of them.
	 */
	@Override
	public int compareTo(IntervalLinearValuation o) {
		int k = Double.compare(getStart(), o.getStart());
		if (k == 0)
			return Double.compare(getEnd(), o.getEnd());
		else
			return k;
	}

	public Interval getDomain() {
		return i;
	}

	public double getStart() {
		return i.getStart();
	}

	public double getEnd() {
		return i.getEnd();
	}

	public boolean contains(double x) {
		return i.contains(x);
	}

	public double getSlope() {
		return a;
	}

	public double getIntercept() {
		return b;
	}

	/**
	 * Shifts this piece right by s=ilv2.getStart() and adds ilv2(s): this=[0,1]→2x+1 with
	 * ilv2=[3,4]→x gives [3,4] with intercept 1+0+(1−2)·3=−2, so 3.5 maps to 5=this(0.5)+ilv2(3).
	 */
	public IntervalLinearValuation moveToStart(IntervalLinearValuation ilv2) {
		return new IntervalLinearValuation(
				MathUtil.round(this.getStart()+ilv2.getStart()),
				MathUtil.round(this.getEnd()+ilv2.getStart()), a,
				this.b + ilv2.b + (ilv2.a - a) * ilv2.getStart());
	}

	/**
	 * Same shift, by e=ilv1.getEnd() instead: the value at e+t is ilv1(e)+this(t).
	 */
	public IntervalLinearValuation moveToEnd(IntervalLinearValuation ilv1) {
		return new IntervalLinearValuation(
				MathUtil.round(ilv1.getEnd() + this.getStart()), MathUtil.round(ilv1.getEnd()
						+ this.getEnd()), a,
				ilv1.b + this.b + (ilv1.a - a) * ilv1.getEnd());
	}

	public double getMidPoint() {
		return MathUtil.round((getStart() + getEnd()) / 2);
	}

	/**
	 * Keeping the intercept makes the new value at −x equal the old value at x.
	 */
	public void inplace_negate() {
		i = new Interval(-getEnd(), -getStart());
		a = -a;
	}

	public static IntervalLinearValuation discrete(double load, double price) {
		return new IntervalLinearValuation(load, load, 0, price);
	}

	public Interval.IntervalComparison compareIntervals(IntervalLinearValuation previous) {
		return i.compare(previous.i);
	}

}

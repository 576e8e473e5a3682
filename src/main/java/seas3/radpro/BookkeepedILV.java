package seas3.radpro;

import java.util.Map;

import seas3.core.Assignment;
import seas3.core.Interval;
import seas3.core.IntervalLinearValuation;
import seas3.core.Link;
import seas3.util.MathUtil;

/**
 * Ordering delegates to the wrapped valuation and ignores the assignment, link and shift.
 */
public class BookkeepedILV implements Comparable<BookkeepedILV> {

	// the assignment of all the nodes on the cycle, where the node(s) of interest are <i>not</i> set to any value.
	private Assignment a;
	// the link of interest
	private Link link;
	// the shift to apply to the value associated to link
	private double shift;
	// the ilv that represent for a given value the number of units of link that must be assigned so that a also has
	// value on this cycle
	private IntervalLinearValuation ilv;

	public BookkeepedILV(Assignment a, Link l, double shift, IntervalLinearValuation ilv) {
		// The assignment is copied, but ilv is kept by reference, so inplace_restrict also changes
		// the caller's valuation.
		this.a = Assignment.copy(a);
		this.link = l;
		this.shift = shift;
		this.ilv = ilv;
	}

	public BookkeepedILV(Link l, double shift, IntervalLinearValuation ilv) {
		this.a = new Assignment();
		this.link = l;
		this.shift = shift;
		this.ilv = ilv;
	}

	public BookkeepedILV(BookkeepedILV other) {
		// A fresh ilv here lets restrict and negate change the copy without touching the original.
		// The link is shared.
		this(other.a, other.link, other.shift, new IntervalLinearValuation(other.getILV()));
	}

	public boolean hasSameIntervalAs(BookkeepedILV eta) {
		// Exact double equality, with no tolerance.
		if (eta.getStart() == this.getStart() && eta.getEnd() == this.getEnd())
			return true;
		return false;
	}

	public IntervalLinearValuation getILV() {
		return ilv;
	}

	public Interval getDomain() {
		return ilv.getDomain();
	}

	public double getStart() {
		return ilv.getStart();
	}

	public double getEnd() {
		return ilv.getEnd();
	}

	public double getMidPoint() {
		return MathUtil.round(ilv.getMidPoint());
	}

	public boolean contains(double x) {
		return ilv.contains(x);
	}

	// the point of the domain nearest to x
	public double nearest(double x) {
		return Math.min(Math.max(x, getStart()), getEnd());
	}

	double eval(double x) {
		return ilv.eval(x);
	}

	double getSlope() {
		return ilv.getSlope();
	}

	public double getIntercept() {
		return ilv.getIntercept();
	}

	// variant of function getAssignmentWithValue that takes into account how the new value of link
	// affects the assignments of all other links on the cycle.
	// rule: the flow is the same except for orientation
	// every link (x,y) where y == link.dest or link.source defines a new link (y,x) in the assignment
	public Assignment getAssignmentWithValue2(Link parentLink, double v) {
		// A value outside the domain is only logged; the assignment is still built.
		if (!this.contains(v)) {
			System.out.println("**********************\nError getting assignment with value");
			System.out.println(this);
			System.out.println(v);
			System.out.println("**********************");
		}
		// assignment enforcing a value of v for link
		Assignment new_a = new Assignment();

		// Example: v 5 with shift 2 gives link value 3.
		double linkValue = MathUtil.round(v - shift);
		// add the flow value of the link from which we are shifting
		addValueToAssignmentLink(new_a, parentLink, link, linkValue);
		// add all the other flow values from the source assignment
		for (Map.Entry<Link, Double> e : a.entrySet()) {
			double value = e.getValue();
			Link l = e.getKey();
			// copy flow value from assignment
			copyValueToAssignment(new_a, parentLink, l, value);
		}
		return new_a;
	}

	private void copyValueToAssignment(Assignment a, Link parentLink, Link l, double value) {
		// A copied link is negated when its dest meets either end of parentLink.
		if(parentLink.dest == l.dest || parentLink.source == l.dest) {
			value = -value;
		}
		a.put(l, value);
	}

	private void addValueToAssignmentLink(Assignment a, Link parentLink, Link l, double value) {
		// Here the rule differs: negate when the dest ends match or the source ends match.
		if(parentLink.dest == l.dest || parentLink.source == l.source) {
			value = -value;
		}
		a.put(l, value);
	}

	// variant of function getAssignmentWithValue that does not take into account how the new value of link
	// affects the assignments of all other link on the cycle.
	public Assignment getAssignmentWithValue(double v) {
		if (!this.contains(v)) {
			System.out.println("**********************\nError getting assignment with value");
			System.out.println(this);
			System.out.println(v);
			System.out.println("**********************");
		}
		// Works on a copy so that a is left unchanged. put replaces any value already stored for
		// link.
		Assignment new_a = Assignment.copy(a);

		double linkValue = MathUtil.round(v - shift);
		new_a.put(this.link, linkValue);
		return new_a;
	}

	@Override
	public String toString() {
		return "[a:" + this.a + " link:" + this.link + " shift:" + shift + " ilv:" + ilv.toString() + "]";
	}

	@Override
	public int compareTo(BookkeepedILV o) {
		return this.ilv.compareTo(o.getILV());
	}

	public Assignment getAssignment() {
		return a;
	}

	public Link getLink() {
		return link;
	}

	// increase the value of this so that it becomes as large as bilv2
	public BookkeepedILV moveToStart(BookkeepedILV bilv2) {
		// The copy comes first, so this object is never changed. The shift grows by bilv2's start,
		// e.g. shift 1 and start 4 give 5.
		BookkeepedILV res = new BookkeepedILV(this);
		res.a = res.a.extend(bilv2.getAssignmentWithValue(bilv2.getStart()));
		res.shift += bilv2.getStart();
		res.ilv = res.ilv.moveToStart(bilv2.getILV());
		return res;
	}

	// increase the value of this so that it becomes as large as bilv2
	public BookkeepedILV moveToEnd(BookkeepedILV bilv2) {
		BookkeepedILV res = new BookkeepedILV(this);
		res.a = res.a.extend(bilv2.getAssignmentWithValue(bilv2.getEnd()));
		res.shift += bilv2.getEnd();
		res.ilv = res.ilv.moveToEnd(bilv2.getILV());
		return res;
	}

	public BookkeepedILV restrict(double l, double u) {
		// Changes only the copy's ilv; inplace_restrict below changes the shared one.
		BookkeepedILV res = new BookkeepedILV(this);
		res.ilv.inplace_restrict(l, u);
		return res;
	}

	public void inplace_restrict(double l, double u) {
		ilv.inplace_restrict(l, u);
	}

	public BookkeepedILV negate() {
		BookkeepedILV res = new BookkeepedILV(this);
		// Only shift and ilv change sign; the assignment values stay as they are.
		res.shift = -res.shift;
		res.ilv.inplace_negate();
		return res;
	}

	// returns a copy of 'this', where link is replaced by link 2. The a do also not need to take into account link
	public BookkeepedILV recode(Link link2) {
		// Drops the assignment and zeroes the shift, but keeps the valuation.
		BookkeepedILV res = new BookkeepedILV(this);
		res.a = new Assignment();
		res.link = link2;
		res.shift = 0;
		return res;
	}

	public boolean alwaysLargerThan(BookkeepedILV foundBILV) {
		// Both valuations are linear, so checking this domain's two endpoints covers the whole
		// interval. foundBILV is evaluated there even outside its own domain. Plain >= is used,
		// unlike alwaysSmallerThan.
		if (this.eval(this.getStart()) >= foundBILV.eval(this.getStart())
				&& this.eval(this.getEnd()) >= foundBILV.eval(this.getEnd())) {
			return true;
		}
		return false;
	}

	public boolean alwaysSmallerThan(BookkeepedILV foundBILV) {
		if (MathUtil.largerThanOrEqualTo(foundBILV.eval(this.getStart()), this.eval(this.getStart()))
				&& MathUtil.largerThanOrEqualTo(foundBILV.eval(this.getEnd()), this.eval(this.getEnd()))) {
			return true;
		}
		return false;
	}

	public boolean isPointValuation() {
		// A zero width means a single point. isWellFormed accepts this and rejects only a negative
		// width.
		if (this.getEnd() - this.getStart() == 0)
			return true;
		else
			return false;
	}

	public boolean isWellFormed() {
		if (this.getEnd() - this.getStart() >= 0)
			return true;
		else
			return false;
	}

}

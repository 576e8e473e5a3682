package seas3.radpro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import seas3.core.IntervalLinearValuation;
import seas3.core.Link;
import seas3.core.PiecewiseLinearValuation;

/**
 * A piecewise linear valuation made of BookkeepedILV pieces, each of which keeps the link values
 * that reach its value. Its value at x is the largest value of the pieces holding x.
 */
public class BookkeepedPLV {

	/**
	 * Sorted by start, then end.
	 */
	private final List<BookkeepedILV> pieces = new ArrayList<>();
	private double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;

	private BookkeepedPLV() {
	}

	/**
	 * Wraps every piece of plv as the value of link.
	 */
	public BookkeepedPLV(Link link, PiecewiseLinearValuation plv) {
		for (IntervalLinearValuation ilv : plv.getILVs()) {
			pieces.add(new BookkeepedILV(link, 0, ilv));
		}
		sort();
	}

	private void sort() {
		Collections.sort(pieces);
		for (BookkeepedILV p : pieces) {
			min = Math.min(min, p.getStart());
			max = Math.max(max, p.getEnd());
		}
	}

	/**
	 * The largest value of the pieces holding x, negative infinity outside every piece.
	 */
	public double eval(double x) {
		double value = Double.NEGATIVE_INFINITY;
		for (BookkeepedILV p : pieces) {
			if (p.getStart() > x)
				break;
			value = Math.max(value, p.eval(x));
		}
		return value;
	}

	/**
	 * The piece holding x with the largest value there. An x that the rounding of the link values
	 * moved just outside every piece gets the nearest piece. Null when there is no piece.
	 */
	public BookkeepedILV argmax(double x) {
		BookkeepedILV best = null;
		double bestDistance = 0, bestValue = 0;
		for (BookkeepedILV p : pieces) {
			double y = p.nearest(x);
			double distance = Math.abs(x - y), value = p.eval(y);
			if (best == null || distance < bestDistance || distance == bestDistance && value > bestValue) {
				best = p;
				bestDistance = distance;
				bestValue = value;
			}
		}
		return best;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	/**
	 * The upper envelope of this valuation and the other.
	 */
	public BookkeepedPLV max(BookkeepedPLV other) {
		List<BookkeepedILV> all = new ArrayList<>(pieces);
		all.addAll(other.pieces);
		return envelope(all);
	}

	/**
	 * This valuation where x lies in [l, u] only.
	 */
	public BookkeepedPLV restrict(double l, double u) {
		BookkeepedPLV restricted = new BookkeepedPLV();
		for (BookkeepedILV p : pieces) {
			BookkeepedILV r = p.restrict(l, u);
			if (r.isWellFormed())
				restricted.pieces.add(r);
		}
		restricted.sort();
		return restricted;
	}

	/**
	 * This valuation as the value of link2 alone: every piece forgets its link values.
	 */
	public BookkeepedPLV recode(Link link2) {
		BookkeepedPLV recoded = new BookkeepedPLV();
		for (BookkeepedILV p : pieces)
			recoded.pieces.add(p.recode(link2));
		recoded.sort();
		return recoded;
	}

	/**
	 * The exact max-convolution of two pieces, h(x) = max over z of a(z) + b(x - z): the steeper
	 * one moved to the other's start, then the other moved to the steeper one's end.
	 */
	public static BookkeepedPLV aggregateILVs(BookkeepedILV a, BookkeepedILV b) {
		BookkeepedILV steeper = a.getSlope() >= b.getSlope() ? a : b;
		BookkeepedILV other = steeper == a ? b : a;
		BookkeepedPLV h = new BookkeepedPLV();
		h.pieces.add(steeper.moveToStart(other));
		h.pieces.add(other.moveToEnd(steeper));
		h.sort();
		return h;
	}

	/**
	 * The exact max-convolution of two valuations: the envelope of the aggregates of every pair
	 * of their pieces.
	 */
	public static BookkeepedPLV aggregate(BookkeepedPLV a, BookkeepedPLV b) {
		List<BookkeepedILV> all = new ArrayList<>();
		for (BookkeepedILV p : a.pieces)
			for (BookkeepedILV q : b.pieces)
				all.addAll(aggregateILVs(p, q).pieces);
		return envelope(all);
	}

	/**
	 * The upper envelope of the pieces: each piece is cut where another crosses it and kept only
	 * where it is the largest. A point piece is kept where it lies above the rest.
	 */
	private static BookkeepedPLV envelope(List<BookkeepedILV> all) {
		List<BookkeepedILV> lines = new ArrayList<>(), points = new ArrayList<>();
		TreeSet<Double> cuts = new TreeSet<>();
		for (BookkeepedILV p : all) {
			if (p.isPointValuation()) {
				points.add(p);
			} else {
				lines.add(p);
				cuts.add(p.getStart());
				cuts.add(p.getEnd());
			}
		}
		BookkeepedPLV env = new BookkeepedPLV();
		BookkeepedILV source = null;
		Double[] c = cuts.toArray(new Double[0]);
		for (int k = 0; k + 1 < c.length; k++) {
			double x = c[k], end = c[k + 1];
			List<BookkeepedILV> active = new ArrayList<>();
			BookkeepedILV cur = null;
			for (BookkeepedILV p : lines) {
				if (p.getStart() <= x && p.getEnd() >= end) {
					active.add(p);
					if (cur == null || p.eval(x) > cur.eval(x) || p.eval(x) == cur.eval(x) && p.getSlope() > cur.getSlope())
						cur = p;
				}
			}
			while (cur != null) {
				// the first line to rise above the current one
				double next = end;
				BookkeepedILV nextLine = null;
				for (BookkeepedILV p : active) {
					if (p.getSlope() > cur.getSlope()) {
						double t = (cur.getIntercept() - p.getIntercept()) / (p.getSlope() - cur.getSlope());
						if (t > x && (t < next || t == next && nextLine != null && p.getSlope() > nextLine.getSlope())) {
							next = t;
							nextLine = p;
						}
					}
				}
				int last = env.pieces.size() - 1;
				if (source == cur && env.pieces.get(last).getEnd() == x) {
					env.pieces.set(last, cur.restrict(env.pieces.get(last).getStart(), next));
				} else {
					env.pieces.add(cur.restrict(x, next));
				}
				source = cur;
				x = next;
				cur = nextLine;
			}
		}
		List<BookkeepedILV> kept = new ArrayList<>();
		for (BookkeepedILV p : points) {
			if (p.eval(p.getStart()) > env.eval(p.getStart()))
				kept.add(p);
		}
		env.pieces.addAll(kept);
		env.sort();
		return env;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("[");
		for (BookkeepedILV p : pieces)
			s.append(p.getILV()).append('\n');
		return s.append(']').toString();
	}
}

/*
 * Checks the bookkept piecewise linear valuations against plain arithmetic. First comes a
 * hand-traced aggregate of two single pieces, including the link values that argmax recovers. Then
 * aggregate and max of two multi-piece valuations are sampled against a brute-force split. Last,
 * the sampling check in PLVTest is run on a sum with a gap.
 */
package seas3.radpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import seas3.core.Assignment;
import seas3.core.IntervalLinearValuation;
import seas3.core.Link;
import seas3.core.PLVTest;
import seas3.core.Participant;
import seas3.core.PiecewiseLinearValuation;

public class BookkeepedPLVTest {

	private static final Participant P = new Participant(0, null);

	/**
	 * Each array is one piece, passed as start, end, slope and intercept; the first test's numbers
	 * hold for value = slope * x + intercept.
	 */
	static PiecewiseLinearValuation plv(double[]... pieces) {
		PiecewiseLinearValuation v = new PiecewiseLinearValuation();
		for (double[] p : pieces)
			v.add(new IntervalLinearValuation(p[0], p[1], p[2], p[3]));
		return v;
	}

	@Test
	public void twoPiecesAggregateSteeperFirstAndKeepTheirLinkValues() {
		Link la = new Link(P, P, 5), lb = new Link(P, P, 5);
		BookkeepedILV a = new BookkeepedILV(la, 0, new IntervalLinearValuation(0, 1, 2, 1));
		BookkeepedILV b = new BookkeepedILV(lb, 0, new IntervalLinearValuation(3, 5, 1, 0));
		BookkeepedPLV h = BookkeepedPLV.aggregateILVs(b, a);
		// The domain runs from 0 + 3 to 1 + 5.
		assertEquals(3, h.getMin(), 0);
		assertEquals(6, h.getMax(), 0);
		// a (slope 2) runs first with b at its start, then b with a at its end
		assertEquals(5, h.eval(3.5), 1e-9);
		Assignment first = h.argmax(3.5).getAssignmentWithValue(3.5);
		assertEquals(0.5, first.get(la), 1e-9);
		assertEquals(3, first.get(lb), 1e-9);
		assertEquals(7, h.eval(5), 1e-9);
		Assignment second = h.argmax(5).getAssignmentWithValue(5);
		assertEquals(1, second.get(la), 1e-9);
		assertEquals(4, second.get(lb), 1e-9);
		assertEquals(Double.NEGATIVE_INFINITY, h.eval(6.5), 0);
	}

	/**
	 * The best split of x: a's value at an end of one of its pieces, or b's at an end of one of
	 * its pieces.
	 */
	private static double bruteForce(PiecewiseLinearValuation a, PiecewiseLinearValuation b, double x) {
		// For a fixed x, a(z) + b(x - z) is linear between consecutive piece ends, so its maximum
		// lies at one of them.
		double best = Double.NEGATIVE_INFINITY;
		for (IntervalLinearValuation p : a.getILVs())
			for (double z : new double[] { p.getStart(), p.getEnd() })
				best = Math.max(best, a.eval(z) + b.eval(x - z));
		for (IntervalLinearValuation q : b.getILVs())
			for (double y : new double[] { q.getStart(), q.getEnd() })
				best = Math.max(best, a.eval(x - y) + b.eval(y));
		return best;
	}

	@Test
	public void aggregateAndMaxMatchBruteForceWithADiscretePoint() {
		PiecewiseLinearValuation a = plv(new double[] { 0, 1, 1, 0 }, new double[] { 2, 2, 0, 0.5 });
		PiecewiseLinearValuation b = plv(new double[] { -1, 0, -1, 0 }, new double[] { 0.5, 1, 0, 2 },
				new double[] { 0.25, 0.75, 3, -0.5 });
		BookkeepedPLV ba = new BookkeepedPLV(null, a), bb = new BookkeepedPLV(null, b);
		BookkeepedPLV agg = BookkeepedPLV.aggregate(ba, bb);
		BookkeepedPLV max = ba.max(bb);
		// Steps of 1/32 are exact in binary, and the range passes both ends of the sums' support,
		// -1 to 3, so minus infinity outside it is checked too.
		for (double x = -1.5; x <= 3.5; x += 0.03125) {
			assertEquals("aggregate at " + x, bruteForce(a, b, x), agg.eval(x), 1e-4);
			assertEquals("max at " + x, Math.max(a.eval(x), b.eval(x)), max.eval(x), 1e-9);
		}
	}

	@Test(timeout = 10000)
	public void plvTestChecksAggregatesBySampling() {
		// no split reaches a sum between 0.2 and 1
		BookkeepedPLV a = new BookkeepedPLV(null, plv(new double[] { 0, 0.1, 1, 0 }, new double[] { 1, 1.1, 1, 0 }));
		// b is worth 1 on [0, 0.1]; a is x on [0, 0.1] and on [1, 1.1].
		BookkeepedPLV b = new BookkeepedPLV(null, plv(new double[] { 0, 0.1, 0, 1 }));
		assertTrue(PLVTest.verifyAggregation(a, b, BookkeepedPLV.aggregate(a, b), 20));
		// a valuation below the aggregate fails the check
		assertEquals(false, PLVTest.verifyAggregation(a, b, a.max(b), 20));
	}
}

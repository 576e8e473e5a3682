package seas3.core;

import org.junit.Assert;

import seas3.radpro.BookkeepedPLV;

public class PLVTest {
	public boolean singleAggregationTest() {
		RandomGenerator r = new RandomGenerator();
		BookkeepedPLV alpha = new BookkeepedPLV(null, r.randomPLV(225));
		BookkeepedPLV beta = new BookkeepedPLV(null, r.randomPLV(225));
		BookkeepedPLV agg = BookkeepedPLV.aggregate(alpha, beta);

		return verifyAggregation(alpha, beta, agg, 100);
	}

	/**
	 * 500 random trials; the assertion fails at the first aggregate found below a sampled split.
	 */
	public void aggregationTest() {
		for (int i = 0; i < 500; i++) {
			Assert.assertTrue(singleAggregationTest());
		}
	}

	/**
	 * x is drawn from agg's domain, where it is finite. Fails if agg(x) is below a(z)+b(x−z) for
	 * any sampled split; maxDiff is the worst, over x, of the closest split found.
	 */
	public static boolean verifyAggregation(BookkeepedPLV a, BookkeepedPLV b,
			BookkeepedPLV agg, int points) {
		RandomGenerator r = new RandomGenerator();
		double maxDiff = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < points; i++) {
			double x = r.samplePLV(agg);
			double vagg = agg.eval(x);
			double minDiff = Double.POSITIVE_INFINITY;
			for (int j = 0; j < 10000; j++) {
				double z;
				double va;
				double vb;
				// z is kept in a's span and x−z in b's. Redraws until both values are finite; a
				// split exists, as agg is finite at x.
				do {
					Interval rs = new Interval(Math.max(x - b.getMax(),
							a.getMin()), Math.min(x - b.getMin(), a.getMax()));
					z = r.sampleInterval(rs);
					va = a.eval(z);
					vb = b.eval(x - z);
				} while (va + vb == Double.NEGATIVE_INFINITY);
				double diff = vagg - (va + vb);
				if (diff < 0) {
					System.out.println("z=" + z + " a=" + va + " y=" + (x - z) + " b=" + vb + " x=" + x
							+ " agg=" + vagg);
					return false;
				}
				minDiff = Math.min(minDiff, diff);
			}
			maxDiff = Math.max(maxDiff, minDiff);
		}
		System.out.println("Largest inaccuracy: " + maxDiff);
		return true;
	}

	public static void main(String[] args) {
		PLVTest t = new PLVTest();
		t.aggregationTest();
	}
}

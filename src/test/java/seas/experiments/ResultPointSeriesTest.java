/*
 * Checks that min and max of a series take each field's extreme across the points separately, so
 * max mixes the step of the second point with the time and messages of the first, while the stored
 * points stay unchanged.
 */
package seas.experiments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultPointSeriesTest {

	@Test
	public void minAndMaxLeaveThePointsAsTheyAre() {
		ResultPointSeries s = new ResultPointSeries();
		s.add(new ResultPoint(4, 0, 0, 0, 10, 100, 1, 5, 1, 0, 20, 2));
		s.add(new ResultPoint(4, 1, 0, 0, 30, 100, 3, 1, 3, 0, 10, 4));
		assertEquals(10, s.min().step, 0);
		assertEquals(30, s.max().step, 0);
		assertEquals(5, s.max().time, 0);
		assertEquals(20, s.max().messages, 0);
		assertEquals(10, s.get(0).step, 0);
		assertEquals(1, s.get(0).eval, 0);
	}
}

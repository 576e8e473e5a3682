/*
 * Checks two things about CostFactor: evaluation multiplies a neighbour's value by a fractional
 * cost and keeps the fraction, and error assessment treats a neighbour that has sent nothing as
 * the worst.
 */
package seas.factors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import ims.Belief;
import ims.Maximize;

public class CostFactorTest {

	@Test
	public void evaluatesAFractionalCostWithoutTruncating() {
		CostFactor<Object> cf = new CostFactor<>(2, 4, 1.5);
		cf.setMaxOperator(new Maximize());
		Object x = "x";
		cf.addNeighbor(x);
		Map<Object, Integer> values = new HashMap<>();
		values.put(x, 3);
		// 3 units at a cost of 1.5 give 4.5.
		assertEquals(4.5, cf.evaluate(values), 0);
	}

	@Test
	public void aNeighborThatHasNotSentYetCountsAsMaximalError() {
		CostFactor<Object> cf = new CostFactor<>(0, 2, 1);
		Object sent = "sent", silent = "silent";
		cf.addNeighbor(sent);
		cf.addNeighbor(silent);
		Belief b = new Belief();
		b.put(1, 1.0);
		cf.receive(b, sent);
		// Receiving twice from the same neighbour still leaves the other without a message.
		cf.receive(b, sent);
		assertEquals(Double.MAX_VALUE, cf.assessError(), 0);
		assertSame(silent, cf.worstNeighbor());
	}
}

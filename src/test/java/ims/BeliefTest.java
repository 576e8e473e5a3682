package ims;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BeliefTest {

	@Test
	public void dampenMixesTheKeysHeldByBoth() {
		Belief b = new Belief();
		b.put(1, 4.0);
		b.put(2, 6.0);
		Belief old = new Belief();
		old.put(0, 2.0);
		old.put(1, 2.0);
		b.dampen(old);
		assertEquals(1.0, b.get(0), 1e-12);
		assertEquals(3.0, b.get(1), 1e-12);
		assertEquals(6.0, b.get(2), 1e-12);
		// A null or void old belief leaves it as it is.
		b.dampen(null);
		b.dampen(Belief.makeVoidBelief());
		assertEquals(3.0, b.get(1), 1e-12);
	}
}

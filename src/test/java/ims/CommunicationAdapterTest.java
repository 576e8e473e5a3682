package ims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import seas.core.FactorGraph;
import seas.io.JSONInstanceParser;

public class CommunicationAdapterTest {

	private FactorGraph<Object> graph4(CommunicationAdapter<Object> ca) {
		return new FactorGraph<>(JSONInstanceParser.parse(new File("examples/graph4.json")), ca, new Maximize());
	}

	@Test
	public void directAdapterDeliversAndCounts() {
		DirectCommunicationAdapter<Object> ca = new DirectCommunicationAdapter<>();
		FactorGraph<Object> fg = graph4(ca);
		fg.run(1, 1e-6);
		assertTrue(ca.nbMessages > 0);
		// one transaction per message of a validator to a transaction variable: 3 links, each
		// seen from its producer and its consumer
		assertEquals(6, ca.nbTransactions);
	}

	@Test
	public void tickAdapterDeliversOnceAStepAndReachesTheOptimum() {
		TickCommunicationAdapter<Object> ca = new TickCommunicationAdapter<>();
		FactorGraph<Object> fg = graph4(ca);
		fg.run(1, 1e-6);
		// delivered at the end of the step
		assertTrue(fg.getVariables().get(2L).getMessage(fg.getCostFactors().get(2L)) != null);
		fg.run(50, 1e-6);
		assertEquals(2.25, fg.eval(), 1e-9);
	}
}

package seas3.io;

import static org.junit.Assert.assertEquals;

import java.nio.file.Paths;

import org.junit.Test;

import seas3.core.PiecewiseLinearValuation;
import seas3.core.Problem;

public class DydopReaderTest {

	@Test
	public void readsContinuousAndDiscreteNodes() {
		Problem p = DydopReader.parse(Paths.get("examples/seas3/dydop"));
		assertEquals(3, p.getParticipants().size());
		// load -1, carbon intensity 0.5, 0..1 on top of the load
		PiecewiseLinearValuation continuous = p.getParticipants().get(0).getValuation();
		assertEquals(0.0, continuous.eval(-1), 1e-12);
		assertEquals(-0.5, continuous.eval(0), 1e-12);
		assertEquals(Double.NEGATIVE_INFINITY, continuous.eval(0.5), 0);
		// load -2, intensity 0.1, points 0, 2 and 3 on top of the load
		PiecewiseLinearValuation discrete = p.getParticipants().get(2).getValuation();
		assertEquals(-0.2, discrete.eval(0), 1e-12);
		assertEquals(-0.3, discrete.eval(1), 1e-12);
		assertEquals(Double.NEGATIVE_INFINITY, discrete.eval(0.5), 0);
		// the smaller id goes first
		assertEquals("y_1_2", p.getLinks().get(1).toString());
		assertEquals(2.5, p.getLinks().get(1).capacity, 0);
	}
}

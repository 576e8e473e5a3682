/*
 * Runs the SEASMaxSum program in this JVM through Programs.output and checks its printed report
 * and the files it writes. Each run writes into a new temporary folder, so one test's outputs
 * never land in another's. The first two tests compare the printed CPLEX and max-sum values, and
 * the last checks that a call without an outfile argument throws.
 */
package seas;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.InvalidParameterException;

import org.junit.Test;

public class SEASMaxSumTest {

	@Test
	public void solvesGraph4AndComparesWithTheExactOptimum() throws Exception {
		// Programs.examples() with no names gives an empty temporary folder; out is the prefix to
		// which each checked extension is appended.
		String out = new File(Programs.examples(), "out").getPath();
		String printed = Programs.output(() -> SEASMaxSum.main(new String[] { "examples/graph4.json", out }));
		// The LP of the exporter, Semi section included, is solved through the CPLEX stand-in.
		assertTrue(printed, printed.contains("CPLEX Value = 2.25"));
		assertTrue(printed, printed.contains("Maxsum Value = 2.25"));
		assertTrue(printed, printed.contains("Difference = 0.0"));
		for (String ext : new String[] { ".json", ".csv", ".cplex", ".sol" }) {
			assertTrue(ext, new File(out + ext).isFile());
		}
	}

	@Test
	public void theExportedProgramLetsAConsumerOfCostZeroTrade() throws Exception {
		// the producer sells one unit to each consumer, the one of cost 0 included
		String in = getClass().getResource("zero_cost_consumer.json").getFile();
		String out = new File(Programs.examples(), "out").getPath();
		String printed = Programs.output(() -> SEASMaxSum.main(new String[] { in, out }));
		assertTrue(printed, printed.contains("CPLEX Value = 3.0"));
		assertTrue(printed, printed.contains("Maxsum Value = 3.0"));
	}

	@Test(expected = InvalidParameterException.class)
	public void refusesAMissingOutfile() {
		SEASMaxSum.main(new String[] { "examples/graph4.json" });
	}
}

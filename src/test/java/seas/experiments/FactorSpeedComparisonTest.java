/*
 * Runs FactorSpeedComparison in this JVM and checks that its captured output ends with a line
 * giving both timings, with only whitespace after it.
 */
package seas.experiments;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import seas.Programs;

public class FactorSpeedComparisonTest {

	@Test
	public void timesBothFactorGraphs() throws Exception {
		String out = Programs.output(() -> FactorSpeedComparison.main(new String[0]));
		assertTrue(out.contains("Testing fast") && out.matches("(?s).*Time BF:\\d+ Time Fast:\\d+\\s*"));
	}
}

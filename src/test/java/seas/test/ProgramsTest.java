/*
 * Runs the programs of seas.test and the experiment sets, either in this JVM or in another JVM
 * whose working folder holds copies of the examples they read. Programs.run puts the exit code on
 * the first line, so a check that the output starts with "0\n" checks for a clean exit. Each test
 * then looks at the files written into that folder.
 */
package seas.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import seas.Programs;
import seas.experiments.BalancedSEASMaxSumExperimentSet;
import seas.experiments.SEASMaxSumExperimentSet;

public class ProgramsTest {

	@Test
	public void factorGraphTestWritesItsFiles() throws Exception {
		File dir = Programs.examples("graph4.json");
		String out = Programs.run(dir, FactorGraphTest.class);
		assertTrue(out, out.startsWith("0\n") && out.contains("Belief for variable: z2"));
		for (String name : new String[] { "assignment.json", "assignment.csv", "problem.lp" }) {
			assertTrue(name, new File(dir, name).isFile());
		}
	}

	@Test
	public void handBuiltGraphsRunWithRangedVariables() throws Exception {
		// Main and UnitsTest run in this JVM, with their output caught.
		String main = Programs.output(() -> Main.main(new String[0]));
		assertTrue(main, main.contains("Belief for variable: y22"));
		String units = Programs.output(() -> UnitsTest.main(new String[0]));
		assertTrue(units, units.contains("Belief for variable: y21"));
	}

	@Test
	public void experimentSetWritesOneRowPerRepetition() throws Exception {
		File dir = Programs.examples("exp_4");
		// With these arguments the results file gets a header and two rows, one per repetition.
		String out = Programs.run(dir, SEASMaxSumExperimentSet.class, "4", "4", "1", "2");
		assertTrue(out, out.startsWith("0\n"));
		List<String> rows = Files.readAllLines(new File(dir, "exp_4/maxsum_results.csv").toPath());
		assertEquals(3, rows.size());
		// Repetition 0 has nothing worth trading; repetition 1 has max-sum value and optimum 4.5.
		assertTrue(rows.get(1), rows.get(1).endsWith(",0.0,0.0"));
		assertTrue(rows.get(2), rows.get(2).contains(",4.5,") && rows.get(2).endsWith(",4.5,0.0"));
		assertEquals(2, Files.readAllLines(new File(dir, "maxsum_stats.csv").toPath()).size());
	}

	@Test
	public void balancedExperimentSetSolvesTheBalancedTree() throws Exception {
		File dir = Programs.examples("exp_2_2");
		String out = Programs.run(dir, BalancedSEASMaxSumExperimentSet.class, "2", "2", "2", "2", "1");
		assertTrue(out, out.startsWith("0\n"));
		List<String> rows = Files.readAllLines(new File(dir, "exp_2_2/maxsum_results.csv").toPath());
		assertEquals(2, rows.size());
		// Every row has as many fields as the header.
		assertEquals(rows.get(0), rows.get(0).split(",").length, rows.get(1).split(",").length);
		assertTrue(rows.get(1), rows.get(1).startsWith("4,2,2,0,") && rows.get(1).contains(",7.0,"));
	}

	@Test
	public void aMissingExperimentFolderEndsTheRun() throws Exception {
		// An empty temporary folder has no exp_4, so the set must exit with a non-zero code and
		// name the missing folder.
		String out = Programs.run(Programs.examples(), SEASMaxSumExperimentSet.class, "4", "4", "1", "1");
		assertTrue(out, !out.startsWith("0\n") && out.contains("Experiment directory exp_4"));
	}
}

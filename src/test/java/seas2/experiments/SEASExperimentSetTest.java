package seas2.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import seas.Programs;
import seas2.core.Options;
import seas2.maxsum.MaxSumSolver;

public class SEASExperimentSetTest {

	/**
	 * Runs the program on the two instances of examples/exp_4 with the algorithms named; returns
	 * the folder.
	 */
	private static File run(String... algorithms) throws Exception {
		File dir = Programs.examples("exp_4");
		List<String> args = new ArrayList<>(Arrays.asList("4", "4", "1", "2", "1"));
		args.addAll(Arrays.asList(algorithms));
		String out = Programs.run(dir, SEASExperimentSet.class, args.toArray(new String[0]));
		assertTrue(out, out.startsWith("0\n"));
		return dir;
	}

	@Test
	public void experimentSetFillsEveryAlgorithmsColumns() throws Exception {
		File dir = run("MAXSUM", "FASTMAXSUM", "ACTIONGDL", "FASTACTIONGDL", "CPLEX", "CPLEXCOMPETITION", "MONOPOLY",
				"COMPETITION");
		List<String> rows = Files.readAllLines(new File(dir, "exp_4/results_4.csv").toPath());
		assertEquals(3, rows.size());
		for (String row : rows.subList(1, 3)) {
			assertTrue(row, !row.contains("null"));
			// the diff column: max-sum against CPLEX
			assertEquals("0.0", row.split(",")[22]);
		}
		// CPLEX on the problem with the big participants, 4 on the first instance where the
		// problem alone gives 0, is the last to fill the CPLEX column
		assertEquals("4.0", rows.get(1).split(",")[21]);
		assertTrue(new File(dir, "exp_4/competition_problem_4_1.lp").isFile());
		assertTrue(new File(dir, "exp_4/cplex_competition_assignment_4_1.sol").isFile());
		assertTrue(new File(dir, "exp_4/competition_assignment_4_1.csv").isFile());
		assertEquals(2, Files.readAllLines(new File(dir, "stats.csv").toPath()).size());
	}

	@Test
	public void actionGDLAndFastActionGDLHaveColumnsOfTheirOwn() throws Exception {
		File dir = run("ACTIONGDL", "FASTACTIONGDL");
		List<String> rows = Files.readAllLines(new File(dir, "exp_4/results_4.csv").toPath());
		List<String> header = Arrays.asList(rows.get(0).split(",\\s*"));
		assertEquals(rows.get(0), header.size(), new HashSet<>(header).size());
		// the second instance: both find 4.5 with two transactions
		String[] row = rows.get(2).split(",");
		assertEquals("4.5", row[header.indexOf("evalActionGDL")]);
		assertEquals("2.0", row[header.indexOf("numTransactionsFastActionGDL")]);
	}

	@Test
	public void minAndMaxCountAStatisticThatAPointLacksAsZero() {
		ResultPoint a = new ResultPoint(new Options());
		a.put(ResultPoint.diff, -1d);
		a.put(MaxSumSolver.eval, 2d);
		ResultPointSeries s = new ResultPointSeries();
		s.add(a);
		s.add(new ResultPoint(new Options()));
		assertEquals(0, s.max().get(ResultPoint.diff), 0);
		assertEquals(0, s.min().get(MaxSumSolver.eval), 0);
	}
}

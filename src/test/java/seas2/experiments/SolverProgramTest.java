/*
 * Runs the seas2 Solver program once per SolverType on examples/graph4.json. It reads back the
 * results file written at the prefix itself, and the CSV and JSON assignments written beside it
 * with the prefix in front. All solvers must agree on the eval 2.25 and record a time, and an
 * unknown solver name must throw.
 */
package seas2.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

import seas.Programs;

public class SolverProgramTest {

	@Test
	public void everySolverGivesTheSameEvalOnATree() throws Exception {
		File dir = Programs.examples();
		for (Solver.SolverType st : Solver.SolverType.values()) {
			String prefix = new File(dir, st + "_").getPath();
			Solver.main(new String[] { "examples/graph4.json", st.name(), prefix });
			JSONObject results = new JSONObject(Files.readString(new File(prefix).toPath()));
			assertEquals(st.name(), 2.25, results.getDouble("eval"), 1e-9);
			assertTrue(results.has("time"));
			assertTrue(Files.readString(new File(prefix + "assignment.csv").toPath()).contains("1,2,3"));
			assertTrue(new File(prefix + "assignment.json").isFile());
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAnUnknownSolver() throws Exception {
		Solver.main(new String[] { "examples/graph4.json", "SIMPLEX", "out" });
	}
}

/*
 * Builds a small network with a cycle, which other tests share through triangle(). It solves the
 * network with CPLEXSolver and checks the optimum and the LP and solution files written at the
 * paths given in the options. It then checks the CSV and JSON exports of the assignment.
 */
package seas2.ilp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.core.io.AssignmentExporter;
import seas2.linear.LinearParticipant;

public class CPLEXSolverFilesTest {

	/**
	 * Seller 0 (-1 a unit, 1..2) and buyers 1 (3 a unit) and 2 (2 a unit); the best sends buyer 1
	 * a unit on 0-1 and one round the cycle through buyer 2, who keeps nothing: 4.
	 */
	public static Problem triangle() {
		Problem p = new Problem();
		p.addParticipant(new LinearParticipant(0, 1, 2, -1));
		p.addParticipant(new LinearParticipant(1, 1, 2, 3));
		p.addParticipant(new LinearParticipant(2, 1, 2, 2));
		// Links 0-1 and 2-1 have capacity 1, so buyer 1 gets at most two units, one on each.
		p.addLink(0, 1, 1);
		p.addLink(0, 2, 2);
		p.addLink(2, 1, 1);
		return p;
	}

	@Test
	public void solvesANetworkWithACycleAndWritesItsFiles() throws Exception {
		Problem p = triangle();
		Path dir = Files.createTempDirectory("cplex");
		Options o = new Options();
		o.put(CPLEXSolver.inFile, dir.resolve("problem.lp"));
		o.put(CPLEXSolver.outFile, dir.resolve("problem.sol"));
		// The results must hold the elapsed time as a Long, beside the solution and the eval.
		Options results = new CPLEXSolver().timed_solve(p, o);
		Assignment a = (Assignment) results.get(Solver.solution);
		assertEquals(4.0, p.eval(a), 1e-9);
		assertEquals(4.0, (Double) results.get(CPLEXSolver.eval), 1e-6);
		assertTrue(results.get(Solver.time) instanceof Long);
		assertTrue(Files.readString(dir.resolve("problem.lp")).contains("y_2_1"));
		// The solution file names each link's variable as y_source_dest, and link 2-1 carries its
		// one unit.
		assertTrue(Files.readString(dir.resolve("problem.sol")).contains("y_2_1 = 1.0"));

		AssignmentExporter.exportAssignmentToCSV(a, dir.resolve("a.csv").toString());
		AssignmentExporter.exportAssignmentToJSON(a, dir.resolve("a.json").toString());
		String csv = Files.readString(dir.resolve("a.csv"));
		// One row per link follows the header; 0,2,1 and 2,1,1 are the unit that goes round the
		// cycle through buyer 2.
		assertTrue(csv, csv.startsWith("source,target,value\n") && csv.contains("2,1,1\n") && csv.contains("0,2,1\n"));
		JSONArray json = new JSONObject(Files.readString(dir.resolve("a.json"))).getJSONArray("assignment");
		assertEquals(3, json.length());
		assertEquals(3, json.getJSONObject(0).length());
	}
}

/*
 * Checks GurobiSolver against expected values. Each entry of problems is loaded as a resource next
 * to this class, parsed with gamma 1.0, and verified against the entry of solutions at the same
 * index.
 */
package seas2.ilp;

import java.io.File;
import java.net.URL;

import org.junit.Test;

import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.SolverTest;
import seas2.nonlinear.io.JSONInstanceParser;

public class GurobiSolverTest extends SolverTest{
	String[] problems = {
		"cplex_test_4.json"
	};
	
	double[] solutions = {
		295.192662018
	};
		
	@Test
	public void graph4CPLEXNonLinearTest() {		
		
		GurobiSolver g = new GurobiSolver();
		Options o = new Options();		
		
		for (int i = 0; i < problems.length; i++) {
			URL infile = getClass().getResource(problems[i]);
			Problem problem = JSONInstanceParser.parse(new File(infile.getFile()), 1.0);		
			verifyProblem(g, o, problem, solutions[i]);
		}
	}
}

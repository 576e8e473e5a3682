/*
 * Command-line entry point that reads a problem from a JSON file, solves it with a solver chosen
 * by name, and writes the result options to a JSON file. JCommander fills a SolvingParameters from
 * the arguments, and the solver name picks a SolverType constant. Each branch parses the problem,
 * runs timed_solve and flips the sign of the stored evaluation, and then all branches share the
 * save step.
 */
package seas3.experiments;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import java.io.File;
import java.io.IOException;

import seas3.core.Options;
import seas3.core.Problem;
import seas3.ilp.CPLEXSolver;
import seas3.ilp.GLPKSolver;
import seas3.ilp.GurobiSolver;
import seas3.io.JSONInstanceParser;
import seas3.radpro.RadProSolver;

public class SolveProblem {

	public enum SolverType {
		C_RADPRO,
		C_RADPRO_CPLEX,
		C_RADPRO_GUROBI,
		C_RADPRO_GLPK
	}

	public static class SolvingParameters {
		@Parameter(names = "-solver", description = "Solver to use")
		String solver;
		@Parameter(names = "-pb", description = "Path where the problem is saved")
		String pathToProblem;
		@Parameter(names = "-sol", description = "Solution file")
		String solutionFile;
		@Parameter(names = "-time_limit", description = "Time limit (in seconds)")
		double timeLimit = 0;
		
	}
	
	
	public static void main(String[] args) throws IOException {
		SolvingParameters sp = new SolvingParameters();
		// Fills the annotated fields of sp from args, and options that are not given keep their
		// defaults.
		new JCommander(sp, args);
		// valueOf needs the exact constant name, e.g. -solver C_RADPRO_GLPK, and throws
		// IllegalArgumentException for any other string.
		SolverType st = SolverType.valueOf(sp.solver);
		System.out.println("Solving " + sp.pathToProblem);
		Options result = new Options();


		switch (st) {
		case C_RADPRO:
			Problem problem = JSONInstanceParser.parse(new File(sp.pathToProblem));
			RadProSolver solver = new RadProSolver();
			// The returned Options replaces result, and its eval entry must hold a Double or the
			// cast on the next line fails.
			result = solver.timed_solve(problem, result);
			// store the evaluation with its sign flipped
            result.put("eval", -((Double)result.get("eval")));
			break;
		case C_RADPRO_CPLEX:
			Problem problem2 = JSONInstanceParser.parse(new File(sp.pathToProblem));
			CPLEXSolver solver2 = new CPLEXSolver();
			solver2.setTimeLimit(sp.timeLimit);
			result = solver2.timed_solve(problem2, result);
			// store the evaluation with its sign flipped
            result.put("eval", -((Double)result.get("eval")));
			break;
		case C_RADPRO_GUROBI:

			Problem problem3 = JSONInstanceParser.parse(new File(sp.pathToProblem));
			GurobiSolver solver3 = new GurobiSolver();
			solver3.setTimeLimit(sp.timeLimit);
			result = solver3.timed_solve(problem3, result);
			// Prints the options before the sign of the evaluation is flipped.
			System.out.println(result);
			// store the evaluation with its sign flipped
            result.put("eval", -((Double)result.get("eval")));

			break;
		case C_RADPRO_GLPK:
			Problem problem4 = JSONInstanceParser.parse(new File(sp.pathToProblem));
			GLPKSolver solver4 = new GLPKSolver();
			result = solver4.timed_solve(problem4, result);
			// store the evaluation with its sign flipped
            result.put("eval", -((Double)result.get("eval")));

			break;			
		default:
			System.out.println("Running other");
			System.exit(1);
		}

		System.out.println("Saving to " + sp.solutionFile);
		// Reached after any of the four solver branches; the default branch exits with status 1
		// before this point.
		result.saveToJSON(sp.solutionFile);
	}

}

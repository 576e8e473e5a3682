/*
 * Command-line entry that reads a problem from a JSON file, solves it with the solver picked by
 * name and writes the results. main checks the argument count and maps the second argument to a
 * SolverType. solve parses the instance with gamma fixed at 1.0, runs the chosen solver's
 * timed_solve with empty options, adds the evaluated score, and exports the assignment and
 * results.
 */
package seas2.experiments;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

import seas2.actiongdl.ActionGDLSolver;
import seas2.actiongdl.FastActionGDLSolver;
import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.io.AssignmentExporter;
import seas2.ilp.CPLEXSolver;
import seas2.ilp.GLPKSolver;
import seas2.ilp.GurobiSolver;
import seas2.nonlinear.io.JSONInstanceParser;

public class Solver {
	
	public static enum SolverType {
		ACTIONGDL, 
		FASTACTIONGDL,		
		CPLEX,
		GUROBI,
		GLPK
	}
	
	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length < 3)
			throw new InvalidParameterException(
					Solver.class.getSimpleName()+
					" usage is : java [-cp ...] "+
					Solver.class+
					"problem_file solver solution_file");		
		
		// valueOf is case-sensitive and throws IllegalArgumentException for any name other than
		// the five constants, so "cplex" fails while "CPLEX" works.
		SolverType st = SolverType.valueOf(args[1]);		
		solve(args[0], st, args[2]);
	}
	
	private static seas2.core.Solver getSolver(SolverType st) {
		
		switch (st) {
		case ACTIONGDL:
			return new ActionGDLSolver();
		case FASTACTIONGDL:
			return new FastActionGDLSolver();
		case CPLEX:
			return new CPLEXSolver();
		case GUROBI:
			return new GurobiSolver();
		case GLPK:
			return new GLPKSolver();
		default:
			return null;
		}		
	}

	private static void solve(String infile, SolverType st, String outfile) {
		
		double gamma = 1.0;
		
		Problem problem = JSONInstanceParser.parse(
				new File(infile),
				gamma);		
		
		Options o = new Options(); 		
		
		seas2.core.Solver s = getSolver(st);		

		// solve it		
		Options result = s.timed_solve(problem, o);
		
		Assignment sol = (Assignment) result.get(seas2.core.Solver.solution);
		// The score must be stored before saveToJSON below so that the saved results include it.
		result.put(seas2.core.Solver.eval, problem.eval(sol));
		// outfile serves as a plain prefix: for "out/run1_" the assignment goes to
		// "out/run1_assignment.json" and "out/run1_assignment.csv", while the results go to
		// "out/run1_" itself.
		AssignmentExporter.exportAssignmentToJSON(sol, outfile + "assignment.json");
		AssignmentExporter.exportAssignmentToCSV(sol, outfile + "assignment.csv");
		
		result.saveToJSON(outfile);
	}
	
}

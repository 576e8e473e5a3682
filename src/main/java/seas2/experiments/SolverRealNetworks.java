/*
 * Command-line entry that builds an instance from a network folder, solves it with the named
 * solver and saves the results. solve first converts the folder's nodes.txt and lines.txt into a
 * JSON instance written to infile. It then reads that same file back as the Problem, so infile is
 * overwritten on each run and both parses use the same gamma and discretisation. The chosen solver
 * runs with empty options, and the evaluated score of its assignment is added before the results
 * are saved to outfile.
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
import seas2.ilp.CPLEXSolver;
import seas2.ilp.GLPKSolver;
import seas2.ilp.GurobiSolver;
import seas2.opf.io.JSONInstanceExporter;
import seas2.opf.io.JSONInstanceParser;
import seas2.opf.io.TXTInstanceParser;

public class SolverRealNetworks {
	
	public static enum SolverType {
		ACTIONGDL, 
		FASTACTIONGDL,		
		CPLEX,
		GUROBI,
		GLPK
	}
	
	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length < 5)
			throw new InvalidParameterException(
					SolverRealNetworks.class.getSimpleName()+
					" usage is : java [-cp ...] "+
					SolverRealNetworks.class+
					"problem_folder problem_file solver solution_file discretisation");		
		
		SolverType st = SolverType.valueOf(args[2]);		
		// The fifth argument must parse as a double or Double.valueOf throws
		// NumberFormatException, and the solver name must match a constant's exact spelling.
		solve(args[0], args[1], st, args[3], Double.valueOf(args[4]));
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

	private static void solve(String indir, String infile, SolverType st, String outfile, double discretisation) {
		
		double gamma = 1.0;
		
		JSONInstanceExporter.export(TXTInstanceParser.parse(
				new File(indir +"/nodes.txt"),
				new File(indir +"/lines.txt"),
				gamma, discretisation), 
				new File(infile));
		
		Problem problem = JSONInstanceParser.parse(
				new File(infile),
				gamma,
				discretisation);				
		
		Options o = new Options(); 		
		
		seas2.core.Solver s = getSolver(st);		

		// solve it		
		Options result = s.timed_solve(problem, o);
		
		Assignment sol = (Assignment) result.get(seas2.core.Solver.solution);
		result.put(seas2.core.Solver.eval, problem.eval(sol));
		result.saveToJSON(outfile);
	}
	
}

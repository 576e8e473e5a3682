package seas2.experiments;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import seas2.actiongdl.ActionGDLSolver;
import seas2.actiongdl.FastActionGDLSolver;
import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.io.AssignmentExporter;
import seas2.ilp.CPLEXSolver;
import seas2.linear.monopoly.CompetitionSolver;
import seas2.linear.monopoly.MonopolySolver;
import seas2.linear.monopoly.utils.ProblemTools;
import seas2.maxsum.FastMaxSumSolver;
import seas2.maxsum.MaxSumSolver;
import seas2.nonlinear.io.JSONInstanceParser;

/**
 * Main class for running experiments.
 */
public class SEASExperiment {

	/**
	 * Runs the max-sum algorithm.
	 * 
	 * @param infile
	 *            input json file of the instance
	 * @param outfile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 */
	public static Options runMaxSum(String infile, String outfile, double gamma) {
		// The input is parsed again on every call, so timing, evaluation and export all use this
		// run's own Problem instance.
		Problem problem = JSONInstanceParser.parse(new File(infile), gamma);
		MaxSumSolver msf = new MaxSumSolver();
		Options o = new Options();
		// The step budget scales with instance size, e.g. 50 participants allow 50,000 steps.
		o.put(MaxSumSolver.maxSteps, problem.getParticipants().size() * 1000);
		o.put(MaxSumSolver.minError, MaxSumSolver.DEFAULT_MIN_ERROR);
		// Only solve() is timed. Parsing, export and evaluation fall outside the measured
		// interval.
		long timeStart = System.currentTimeMillis();
		Options result = msf.solve(problem, o);
		long timeEnd = System.currentTimeMillis();
		Assignment sol = (Assignment) result.get(MaxSumSolver.solution);
		// outfile is a base name without extension. "exp_3/maxsum_assignment_3_0" yields
		// "exp_3/maxsum_assignment_3_0.json" and "exp_3/maxsum_assignment_3_0.csv".
		AssignmentExporter.exportAssignmentToJSON(sol, outfile + ".json");
		AssignmentExporter.exportAssignmentToCSV(sol, outfile + ".csv");
		// The objective is recomputed on the parsed problem so every algorithm is scored by the
		// same evaluation.
		result.put(MaxSumSolver.eval, problem.eval(sol));
		result.put(MaxSumSolver.time, timeEnd - timeStart);
		// The step budget is copied into the output so it ends up in the recorded result point.
		result.put(MaxSumSolver.maxSteps, o.get(MaxSumSolver.maxSteps));
		return result;
	}

	/**
	 * Runs the fast max-sum algorithm.
	 * 
	 * @param infile
	 *            input json file of the instance
	 * @param outfile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 */
	public static Options runFastMaxSum(String infile, String outfile,
			double gamma) {
		Problem problem = JSONInstanceParser.parse(new File(infile), gamma);
		FastMaxSumSolver msf = new FastMaxSumSolver();
		Options o = new Options();
		// Same budget rule as max-sum: participants × 1000 steps.
		o.put(FastMaxSumSolver.maxSteps, problem.getParticipants().size() * 1000);
		o.put(FastMaxSumSolver.minError, FastMaxSumSolver.DEFAULT_MIN_ERROR);
		long timeStart = System.currentTimeMillis();
		Options result = msf.solve(problem, o);
		long timeEnd = System.currentTimeMillis();
		Assignment sol = (Assignment) result.get(FastMaxSumSolver.solution);
		AssignmentExporter.exportAssignmentToJSON(sol, outfile + ".json");
		AssignmentExporter.exportAssignmentToCSV(sol, outfile + ".csv");
		result.put(FastMaxSumSolver.eval, problem.eval(sol));
		result.put(FastMaxSumSolver.time, timeEnd - timeStart);
		result.put(FastMaxSumSolver.maxSteps, o.get(FastMaxSumSolver.maxSteps));
		return result;
	}

	/**
	 * Runs the action GDL algorithm.
	 * 
	 * @param infile
	 *            input json file of the instance
	 * @param outfile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 */
	public static Options runActionGDL(String infile, String outfile,
			double gamma) {
		Problem problem = JSONInstanceParser.parse(new File(infile), gamma);
		ActionGDLSolver agdls = new ActionGDLSolver();
		Options o = new Options();
		// Same budget rule as max-sum: participants × 1000 steps.
		o.put(ActionGDLSolver.maxSteps, problem.getParticipants().size() * 1000);
		o.put(ActionGDLSolver.minError, 1e-6);
		long timeStart = System.currentTimeMillis();
		Options result = agdls.solve(problem, o);
		long timeEnd = System.currentTimeMillis();
		Assignment sol = (Assignment) result.get(ActionGDLSolver.solution);
		AssignmentExporter.exportAssignmentToJSON(sol, outfile + ".json");
		AssignmentExporter.exportAssignmentToCSV(sol, outfile + ".csv");
		result.put(ActionGDLSolver.eval, problem.eval(sol));
		result.put(ActionGDLSolver.time, timeEnd - timeStart);
		result.put(ActionGDLSolver.maxSteps,
				o.get(ActionGDLSolver.maxSteps));
		return result;
	}

	/**
	 * Runs the fast action GDL algorithm.
	 * 
	 * @param infile
	 *            input json file of the instance
	 * @param outfile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 */
	public static Options runFastActionGDL(String infile, String outfile,
			double gamma) {
		Problem problem = JSONInstanceParser.parse(new File(infile), gamma);
		FastActionGDLSolver fagdls = new FastActionGDLSolver();
		Options o = new Options();
		// Same budget rule as max-sum: participants × 1000 steps.
		o.put(FastActionGDLSolver.maxSteps, problem.getParticipants().size() * 1000);
		o.put(FastActionGDLSolver.minError, 1e-6);
		long timeStart = System.currentTimeMillis();
		Options result = fagdls.solve(problem, o);
		long timeEnd = System.currentTimeMillis();
		Assignment sol = (Assignment) result.get(FastActionGDLSolver.solution);
		AssignmentExporter.exportAssignmentToJSON(sol, outfile + ".json");
		AssignmentExporter.exportAssignmentToCSV(sol, outfile + ".csv");
		result.put(FastActionGDLSolver.eval, problem.eval(sol));
		result.put(FastActionGDLSolver.time, timeEnd - timeStart);
		result.put(FastActionGDLSolver.maxSteps,
				o.get(FastActionGDLSolver.maxSteps));
		return result;
	}

	/**
	 * Runs the CPLEX solver.
	 * 
	 * @param jsonFile
	 *            input json file of the instance
	 * @param problemFile
	 *            the problem descriptor for CPLEX
	 * @param resultFile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 * @throws IOException
	 */
	public static Options runCPLEX(String jsonFile, String problemFile,
			String resultFile, double gamma) throws IOException {
		// Unlike the message-passing runs, this one neither times, exports nor evaluates. Whatever
		// CPLEXSolver returns is passed through unchanged.
		Problem problem = JSONInstanceParser.parse(new File(jsonFile), gamma);
		CPLEXSolver cplexs = new CPLEXSolver();
		Options o = new Options();
		// problemFile is where the CPLEX problem descriptor lives and resultFile is where the
		// solution goes. Both are handed over as Paths.
		o.put(CPLEXSolver.inFile, Paths.get(problemFile));
		o.put(CPLEXSolver.outFile, Paths.get(resultFile));
		return cplexs.solve(problem, o);
	}

	/**
	 * Runs the monopoly algorithm.
	 * 
	 * @param prices
	 *            of the items
	 * @param infile
	 *            input json file of the instance
	 * @param outfile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 */
	public static Options runMonopoly(Options prices, String infile,
			String outfile, double gamma) {
		Problem problem = JSONInstanceParser.parse(new File(infile), gamma);
		MonopolySolver ms = new MonopolySolver();
		// The prices options go straight to the solver as its options, with no step budget or
		// error threshold added.
		Options result = ms.solve(problem, prices);
		Assignment sol = (Assignment) result.get(MonopolySolver.solution);
		result.put(MonopolySolver.bigParticipantsProfit,
				ProblemTools.getBigOnesProfit(sol));
		result.put(MonopolySolver.nbBigParticipantsUnits,
				ProblemTools.getNbBigParticipantsUnits(sol));
		result.put(MonopolySolver.nbTotalUnits, ProblemTools.getNbTotalUnits(sol));
		result.put(MonopolySolver.eval, problem.eval(sol));
		return result;
	}

	/**
	 * Runs the competition algorithm.
	 * 
	 * @param m
	 *            with the prices of the items
	 * @param infile
	 *            input json file of the instance
	 * @param outfile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 */
	public static Options runCompetition(Options m, String infile,
			String outfile, double gamma) {
		Problem problem = JSONInstanceParser.parse(new File(infile), gamma);
		CompetitionSolver cs = new CompetitionSolver();
		// Copy the prices into a fresh Options so the maxSteps and minError written below do not
		// touch the prices object, which the caller may also pass to runMonopoly.
		Options o = new Options();
		o.putAll(m);
		// The budget here is a fixed 1000 steps and does not scale with the number of
		// participants.
		o.put(CompetitionSolver.maxSteps, CompetitionSolver.DEFAULT_MAX_STEPS);
		o.put(CompetitionSolver.minError, CompetitionSolver.DEFAULT_MIN_ERROR);
		long timeStart = System.currentTimeMillis();
		Options result = cs.solve(problem, o);
		long timeEnd = System.currentTimeMillis();
		// Take the assignment before its key is moved below, because the export and the metrics
		// use this reference.
		Assignment sol = (Assignment) result.get(seas2.core.Solver.solution);
		// Re-key the solution and the step, message and transaction counters under the
		// CompetitionSolver keys, removing each original key.
		result.put(CompetitionSolver.solution,
				result.get(seas2.core.Solver.solution));
		result.remove(seas2.core.Solver.solution);
		result.put(CompetitionSolver.numSteps,
				result.get(FastMaxSumSolver.numSteps));
		result.remove(FastMaxSumSolver.numSteps);
		result.put(CompetitionSolver.numMessages,
				result.get(FastMaxSumSolver.numMessages));
		result.remove(FastMaxSumSolver.numMessages);
		result.put(CompetitionSolver.numTransactions,
				result.get(FastMaxSumSolver.numTransactions));
		result.remove(FastMaxSumSolver.numTransactions);
		AssignmentExporter.exportAssignmentToJSON(sol, outfile + ".json");
		AssignmentExporter.exportAssignmentToCSV(sol, outfile + ".csv");
		result.put(CompetitionSolver.bigParticipantsProfit,
				ProblemTools.getBigOnesProfit(sol));
		result.put(CompetitionSolver.nbBigParticipantsUnits,
				ProblemTools.getNbBigParticipantsUnits(sol));
		result.put(CompetitionSolver.nbTotalUnits, ProblemTools.getNbTotalUnits(sol));
		result.put(CompetitionSolver.eval, problem.eval(sol));
		result.put(CompetitionSolver.time, timeEnd - timeStart);
		result.put(CompetitionSolver.maxSteps, o.get(CompetitionSolver.maxSteps));
		return result;
	}

	/**
	 * Runs CPLEX solver.
	 * 
	 * @param m
	 *            options added to the solver options
	 * @param jsonFile
	 *            input json file of the instance
	 * @param problemFile
	 *            the problem file for CPLEX
	 * @param resultFile
	 *            output file to write the results
	 * @param gamma
	 *            the gamma value used when parsing the instance
	 * @return the output options
	 * @throws IOException
	 */
	public static Options runCPLEXCompetition(Options m, String jsonFile,
			String problemFile, String resultFile, double gamma)
			throws IOException {
		Problem problem = JSONInstanceParser.parse(new File(jsonFile), gamma);
		CPLEXSolver cplexs = new CPLEXSolver();
		Options o = new Options();
		// The caller's options are merged first. addBigOnesCPLEX receives the combined options
		// before the problem goes to CPLEX.
		o.putAll(m);
		o.put(CPLEXSolver.inFile, Paths.get(problemFile));
		o.put(CPLEXSolver.outFile, Paths.get(resultFile));
		// The solver gets the problem as returned by addBigOnesCPLEX, not the parsed one.
		return cplexs.solve(ProblemTools.addBigOnesCPLEX(problem, o), o);
	}

}

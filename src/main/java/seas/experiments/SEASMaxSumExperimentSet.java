/*
 * Runs Max Sum on the prepared JSON instances and checks each answer against CPLEX. For each size
 * from MIN to MAX, it reads REPETITIONS instances from directory exp_<size>. Each instance gets
 * one CSV row in that directory's maxsum_results.csv. The ResultPoints are collected in a
 * ResultPointSeries, and after the size finishes they are summarised as one appended row of
 * average, deviation, min and max in maxsum_stats.csv.
 */
package seas.experiments;

import ilog.concert.IloException;
import ilog.cplex.IloCplex;

import ims.DirectCommunicationAdapter;
import ims.Maximize;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

import seas.core.FactorGraph;
import seas.core.Participant;
import seas.io.FactorGraphExporter;
import seas.io.JSONInstanceParser;

/**
 * A Max Sum experiment set implementation for SEAS.
 */
public class SEASMaxSumExperimentSet {

	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length != 4) {
			throw new InvalidParameterException(SEASMaxSumExperimentSet.class.getSimpleName() + " usage is : java [-cp ...] seas.SEASMaxSumExperimentSet MIN MAX INCREMENT REPETITIONS");
		}

		// These defaults never take effect, because the four arguments are required and each one
		// is either parsed or the method throws.
		int min = 2, max = 4, increment = 1, repetitions = 10;
		try {
			min = Integer.parseInt(args[0]);
			max = Integer.parseInt(args[1]);
			increment = Integer.parseInt(args[2]);
			repetitions = Integer.parseInt(args[3]);

		} catch (NumberFormatException e) {
			System.err.println("seas.SEASMaxSumExperimentSet arguments should be Integers!");
			throw e;
		}
		String fileName;
		// The file is opened in append mode, so every launch adds another header line below any
		// earlier statistics.
		BufferedWriter writerStatistics = new BufferedWriter(new FileWriter(new File("maxsum_stats.csv"), true));

		writerStatistics.append(ResultPointSeries.HEADER + "\n");
		writerStatistics.close();

		// With MIN 2, MAX 6 and INCREMENT 2, the sizes run are 2, 4 and 6.
		for (int i = min; i <= max; i += increment) {
			System.out.println("====== Experiments for size " + i + " ======");
			File path = new File("exp_" + i);
			if (!path.isDirectory()) {
				throw new FileNotFoundException("Experiment directory " + path + " and all relative instances should " + "be created before Maxsum is launched.");
			}
			BufferedWriter writerResults = new BufferedWriter(new FileWriter(new File("exp_" + i + "/maxsum_results.csv")));
			writerResults.append(ResultPoint.HEADER + "\n");
			ResultPointSeries results = new ResultPointSeries();
			for (int j = 0; j < repetitions; j++) {
				String suffix = i + "_" + j;
				File jsonFile = new File(path.getPath() + "/" + "instance_" + suffix + ".json");
				fileName = jsonFile.getAbsolutePath();
				String assignmentFileName = path.getPath() + "/maxsum_assignment_" + suffix;
				String cplexFileName = path.getPath() + "/problem_" + suffix + ".lp";
				writerResults.append(i + "," + j + ",");
				ResultPoint result = new ResultPoint(i, j);

				// Max Sum has to run first, because it writes the .lp file that CPLEX then
				// imports, and the CSV columns are appended in the same order as the header.
				runMaxSum(fileName, assignmentFileName, cplexFileName, writerResults, result);
				runCPLEX(cplexFileName, path.getPath() + "/cplex_assignment_" + suffix + ".sol", writerResults, result);

				// If the optimum is 0, diff is the raw eval, without an absolute value. Otherwise
				// diff is the absolute gap; for example, opt 10 and eval 7 give 3.
				result.diff = (result.opt == 0. ? (result.eval == 0. ? 0 : result.eval) : Math.abs(result.opt - result.eval));

				writerResults.append(result.diff + "\n");
				results.add(result);

			}
			writerResults.close();
			// The statistics file is reopened for each size, so each row is written as soon as its
			// size is done.
			writerStatistics = new BufferedWriter(new FileWriter(new File("maxsum_stats.csv"), true));

			writerStatistics.append(i + "," + results.average().filteredString() + ",");
			writerStatistics.append(results.deviation().filteredString() + ",");
			writerStatistics.append(results.min().filteredString() + ",");
			writerStatistics.append(results.max().filteredString() + "\n");
			writerStatistics.close();
		}
		writerStatistics.close();

	}

	public static int runMaxSum(String infile, String outfile, String problemFile, BufferedWriter results, ResultPoint result) throws IOException {
		List<Participant> participants = JSONInstanceParser.parse(new File(infile));

		// The step cap grows with the instance, so 5 participants allow 5000 steps.
		int maxStep = participants.size() * 1000; // Maximum number of steps that we allow
		double eps = 1E-6;

		DirectCommunicationAdapter ca = new DirectCommunicationAdapter();

		FactorGraph fg = new FactorGraph(participants, ca, new Maximize());
		long timeStart, timeEnd;

		// The timing covers only the message passing, not the parsing or the exports.
		timeStart = System.currentTimeMillis();
		int steps = fg.run(maxStep, eps);
		timeEnd = System.currentTimeMillis();

		FactorGraphExporter.exportAssignmentToJSON(fg, outfile + ".json");
		FactorGraphExporter.exportAssignmentToCSV(fg, outfile + ".csv");
		FactorGraphExporter.exportFactorGraphToCPLEX(fg, problemFile);

		result.step = steps;
		result.eval = fg.eval();
		result.time = (timeEnd - timeStart);
		result.limit = maxStep;
		result.messages = ca.nbMessages;
		result.transactions = ca.nbTransactions;

		// This appends the step, limit, eval, time, messages and transactions fields, which are
		// the columns that follow size and repetition in each row.
		results.append(result.step + "," + result.limit + "," + result.eval + "," + result.time + "," + result.messages + "," + result.transactions + ",");

		return steps;

	}

	/**
	 * Always returns 0. On an IloException before the optimum is found, opt is NaN, and so is the
	 * diff worked out from it.
	 */
	public static int runCPLEX(String problemFile, String resultFile, BufferedWriter results, ResultPoint result) throws IOException {

		IloCplex cplex = null;
		result.opt = Double.NaN;
		try {
			cplex = new IloCplex();
			cplex.importModel(problemFile);
			cplex.solve();
			result.opt = cplex.getObjValue();
			cplex.writeSolutions(resultFile);
		} catch (IloException e) {
			System.err.println("Concert exception caught: " + e);
		} finally {
			// The CPLEX object is released even when import or solve fails.
			if (cplex != null) cplex.end();
		}
		// The opt column is written even on failure, so every row keeps the same column count.
		results.append(result.opt + ",");

		return 0;
	}
}

/*
 * Runs the selected solvers over instance sizes from MIN to MAX in INCREMENT steps, with
 * REPETITIONS instances per size, by calling the SEASExperiment runners and merging each runner's
 * Options into one result map per instance. The static flags are set once from the arguments
 * before any run and are then read on every iteration. Order inside an iteration matters: the
 * CPLEX gap reads the max-sum or action-GDL evaluation stored earlier, and the monopoly
 * differences read the competition values stored just before. Each kept instance becomes a row in
 * exp_<size>/results_<size>.csv, and each size adds one summary row to stats.csv.
 */
package seas2.experiments;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Scanner;

import seas2.actiongdl.ActionGDLSolver;
import seas2.actiongdl.FastActionGDLSolver;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.ilp.CPLEXSolver;
import seas2.linear.monopoly.CompetitionSolver;
import seas2.linear.monopoly.MonopolySolver;
import seas2.linear.monopoly.utils.ProblemTools;
import seas2.maxsum.FastMaxSumSolver;
import seas2.maxsum.MaxSumSolver;
import seas2.nonlinear.io.JSONInstanceParser;

/**
 * Main class for running experiments for different sizes of instances.
 */
public class SEASExperimentSet {

	/**
	 * Every flag starts false and is switched on when any argument after the fifth equals its name
	 * exactly, case included; unknown names are ignored and repeats change nothing.
	 */
	public static boolean MAXSUM = false;
	public static boolean FASTMAXSUM = false;
	public static boolean ACTIONGDL = false;
	public static boolean FASTACTIONGDL = false;
	public static boolean CPLEX = false;
	public static boolean CPLEXCOMPETITION = false;
	public static boolean MONOPOLY = false;
	public static boolean COMPETITION = false;

	/**
	 * Runs the selected algorithms on instances of different sizes.
	 * 
	 * @param args
	 *            arguments for the execution
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void main(String[] args) throws IOException,
			InterruptedException {
		// Five values are required, in order MIN, MAX, INCREMENT, REPETITIONS and gamma; algorithm
		// names may follow.
		if (args.length < 5)
			throw new InvalidParameterException(SEASExperimentSet.class
					.getSimpleName()
					+ " usage is : java [-cp ...] "
					+ SEASExperimentSet.class + " MIN MAX INCREMENT REPETITIONS");
		// These defaults are only there for definite assignment, because any parse failure is
		// rethrown below.
		int min = 2, max = 4, increment = 1, repetitions = 2;
		double gamma = 1;
		try {
			min = Integer.parseInt(args[0]);
			max = Integer.parseInt(args[1]);
			increment = Integer.parseInt(args[2]);
			repetitions = Integer.parseInt(args[3]);
			gamma = Double.parseDouble(args[4]);
			if(args.length > 5)
				for (int i = 5; i < args.length; i++){
					MAXSUM = MAXSUM || args[i].equals("MAXSUM");
					FASTMAXSUM = FASTMAXSUM || args[i].equals("FASTMAXSUM");
					ACTIONGDL = ACTIONGDL || args[i].equals("ACTIONGDL");
					FASTACTIONGDL = FASTACTIONGDL || args[i].equals("FASTACTIONGDL");
					CPLEX = CPLEX || args[i].equals("CPLEX");
					CPLEXCOMPETITION = CPLEXCOMPETITION || args[i].equals("CPLEXCOMPETITION");
					COMPETITION =  COMPETITION || args[i].equals("COMPETITION");
					MONOPOLY = MONOPOLY || args[i].equals("MONOPOLY");
				}
		} catch (NumberFormatException e) {
			// A number error is reported and nothing is run.
			System.err.println(SEASExperimentSet.class
					+ " arguments should be Integers!");
			// Rethrown so that no experiment starts with partly parsed settings.
			throw e;
		}
		String statFileName = "stats.csv";
		// Opening in append mode creates stats.csv if it is missing, which the Scanner needs in
		// order to open it, and keeps rows from earlier runs.
		BufferedWriter writerStatistics = new BufferedWriter(new FileWriter(
				new File(statFileName), true));
		Scanner scanner = new Scanner(new File(statFileName));
		// The header is added only when the file is empty or its first line does not contain it,
		// so repeated runs do not repeat the header.
		if (!scanner.hasNextLine()
				|| !scanner.nextLine().contains(ResultPointSeries.HEADER)) {
			writerStatistics.append(ResultPointSeries.HEADER + "\n");
		}
		scanner.close();
		writerStatistics.close();
		// For example, MIN 2, MAX 6 and INCREMENT 2 give sizes 2, 4 and 6.
		for (int i = min; i <= max; i += increment) {
			System.err.println("====== Experiments for size " + i + " ======");
			File path = new File("exp_" + i);
			// Instances are read from exp_<size>/instance_<size>_<repetition>.json, so the
			// directory has to exist already.
			if (!path.isDirectory()) {
				throw new FileNotFoundException("Experiment directory " + path
						+ " and all relative instances should be created before "
						+ "Maxsum is launched.");
			}
			String resultFileName = "exp_" + i + "/results_" + i + ".csv";
			// Opened without append, so the per-size results file is truncated and restarted with
			// a fresh header; rows are added later by reopening it in append mode.
			BufferedWriter writerResults = new BufferedWriter(new FileWriter(
					new File(resultFileName)));
			writerResults.append(ResultPoint.HEADER + "\n");
			writerResults.close();
			ResultPointSeries results = new ResultPointSeries();
			for (int j = 0; j < repetitions; j++) {
				// Requests a collection so that garbage left by the previous instance is less
				// likely to be collected during the next timed solve.
				System.gc();
				System.err.println("        Instance " + j);
				String suffix = i + "_" + j;
				File jsonFile = new File(path.getPath() + "/instance_" + suffix
						+ ".json");
				String jsonFileName = jsonFile.getAbsolutePath();
				// Max-sum and fast max-sum share this base name, as do the two action-GDL runners,
				// so when both of a pair are selected the later run overwrites the earlier .json
				// and .csv files.
				String maxsumFileName = path.getPath() + "/maxsum_assignment_" + suffix;
				String actionGDLFileName = path.getPath() + "/actionGDL_assignment_" + suffix;
				String competitionFileName = path.getPath()
						+ "/competition_assignment_" + suffix;
				String cplexFileName = path.getPath() + "/problem_" + suffix
						+ ".lp";
				Options result = new Options();
				// Size and repetition are stored as Double values alongside the solver outputs.
				result.put(ResultPoint.size, new Double(i));
				result.put(ResultPoint.repetition, new Double(j));

				if(MAXSUM){
					// Run MaxSum
					Options resultMaxSum = SEASExperiment.runMaxSum(jsonFileName,
							maxsumFileName, gamma);
					result.putAll(resultMaxSum);
				}
				
				if(FASTMAXSUM){
					// Run FastMaxSum
					Options resultFastMaxSum = SEASExperiment.runFastMaxSum(jsonFileName,
							maxsumFileName, gamma);
					result.putAll(resultFastMaxSum);
				}
				
				if(ACTIONGDL){
					// Run ActionGDL
					Options resultActionGDL = SEASExperiment.runActionGDL(jsonFileName, 
							actionGDLFileName, gamma);
					result.putAll(resultActionGDL);
				}
				
				if(FASTACTIONGDL){
					// Run FastActionGDL
					Options resultFastActionGDL = SEASExperiment.runFastActionGDL(jsonFileName, 
							actionGDLFileName, gamma);
					result.putAll(resultFastActionGDL);
				}
				
				if(CPLEX){
					// Run CPLEX
					Options resultCPLEX = SEASExperiment.runCPLEX(jsonFileName,
							cplexFileName, path.getPath() + "/cplex_assignment_"
									+ suffix + ".sol", gamma);
					// Only the CPLEX evaluation is copied, not the whole CPLEX result.
					result.put(CPLEXSolver.eval,
							resultCPLEX.get(CPLEXSolver.eval));
					// The gap uses the first selected solver in the order max-sum, fast max-sum,
					// action GDL, fast action GDL. When CPLEX evaluates to 0, the gap is the
					// solver's own value (0 stays 0); otherwise it is the absolute difference,
					// e.g. CPLEX 10.0 and max-sum 9.5 give 0.5.
					if(MAXSUM){
						result.put(ResultPoint.diff, (double) result
								.get(CPLEXSolver.eval) == 0 ? ((double) result
								.get(MaxSumSolver.eval)) == 0 ? 0 : (double) result
								.get(MaxSumSolver.eval) : Math.abs((double) result
								.get(CPLEXSolver.eval) - (double) result
								.get(MaxSumSolver.eval)));
					}else if(FASTMAXSUM){
						double diff = (double) result.get(CPLEXSolver.eval) == 0 ? ((double) result.get(FastMaxSumSolver.eval)) == 0
								? 0 : (double) result.get(FastMaxSumSolver.eval) : Math.abs((double) result
								.get(CPLEXSolver.eval) - (double) result.get(FastMaxSumSolver.eval));
						result.put(ResultPoint.diff, diff);
					}else if(ACTIONGDL){
						result.put(ResultPoint.diff, (double) result
								.get(CPLEXSolver.eval) == 0 ? ((double) result
								.get(ActionGDLSolver.eval)) == 0 ? 0 : (double) result
								.get(ActionGDLSolver.eval) : Math.abs((double) result
								.get(CPLEXSolver.eval) - (double) result
								.get(ActionGDLSolver.eval)));
					}else if(FASTACTIONGDL){
						double diff = (double) result.get(CPLEXSolver.eval) == 0 ? ((double) result.get(FastActionGDLSolver.eval)) == 0
								? 0 : (double) result.get(FastActionGDLSolver.eval) : Math.abs((double) result
								.get(CPLEXSolver.eval) - (double) result.get(FastActionGDLSolver.eval));
						result.put(ResultPoint.diff, diff);
					}
				}

				// The instance is parsed again here whatever the flags, so that CPLEX competition,
				// competition and monopoly all use the same prices.
				Problem problem = JSONInstanceParser.parse(new File(
						jsonFileName), gamma);
				Options prices = ProblemTools.findPrice(problem, 0.5, 0.5);
				
				if(CPLEXCOMPETITION){
					// Run CPLEX on the problem with the big participants at these prices
					Options resultCPLEXCompetition = SEASExperiment.runCPLEXCompetition(prices,
							jsonFileName, path.getPath() + "/competition_problem_" + suffix + ".lp",
							path.getPath() + "/cplex_competition_assignment_" + suffix + ".sol", gamma);
					result.putAll(resultCPLEXCompetition);
				}
				
				if(COMPETITION){
					// Run Competition, retrying until it completes without a NullPointerException
					Options resultCompetition = new Options();
					// Each attempt that ends in a NullPointerException prints its trace and starts
					// again from parsing; any other exception leaves main.
					boolean bugging = true;
					while (bugging)
						try {
							resultCompetition = SEASExperiment.runCompetition(
									prices, jsonFileName, competitionFileName, gamma);
							bugging = false;
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					// Only these keys are copied from the competition result.
					result.put(CompetitionSolver.eval,
							resultCompetition.get(CompetitionSolver.eval));
					result.put(CompetitionSolver.numSteps,
							resultCompetition.get(CompetitionSolver.numSteps));
					result.put(CompetitionSolver.numTransactions,
							resultCompetition.get(CompetitionSolver.numTransactions));
					result.put(CompetitionSolver.numMessages,
							resultCompetition.get(CompetitionSolver.numMessages));
					result.put(CompetitionSolver.time,
							resultCompetition.get(CompetitionSolver.time));
					result.put(CompetitionSolver.maxSteps,
							resultCompetition.get(CompetitionSolver.maxSteps));
					result.put(CompetitionSolver.nbBigParticipantsUnits,
							resultCompetition.get(CompetitionSolver.nbBigParticipantsUnits));
					result.put(CompetitionSolver.bigParticipantsProfit,
							resultCompetition.get(CompetitionSolver.bigParticipantsProfit));
					result.put(CompetitionSolver.nbTotalUnits, 
							resultCompetition.get(CompetitionSolver.nbTotalUnits));
				}
				
				if(MONOPOLY){
					// Run Monopoly
					Options resultMonopoly = SEASExperiment.runMonopoly(prices,
							jsonFileName, competitionFileName, gamma);
					result.putAll(resultMonopoly);
					result.put(MonopolySolver.eval,
							resultMonopoly.get(MonopolySolver.eval));
					result.put(MonopolySolver.nbBigParticipantsUnits,
							resultMonopoly.get(MonopolySolver.nbBigParticipantsUnits));
					result.put(MonopolySolver.bigParticipantsProfit,
							resultMonopoly.get(MonopolySolver.bigParticipantsProfit));
					result.put(MonopolySolver.nbTotalUnits,
							resultMonopoly.get(MonopolySolver.nbTotalUnits));
					// Each difference is competition minus monopoly, e.g. profits 120.0 and 100.0
					// give 20.0. The casts expect the profits and evaluations as Double and the
					// unit counts as Integer.
					if(COMPETITION){
						result.put(ResultPoint.diffBigParticipantsProfit,
								(double) result.get(CompetitionSolver.bigParticipantsProfit) - 
								(double) result.get(MonopolySolver.bigParticipantsProfit));
						result.put(ResultPoint.diffNbTotalUnits,
								(int) result.get(CompetitionSolver.nbTotalUnits) - 
								(int) result.get(MonopolySolver.nbTotalUnits));
						result.put(ResultPoint.diffNbBigParticipantsUnits,
								(int) result.get(CompetitionSolver.nbBigParticipantsUnits) - 
								(int) result.get(MonopolySolver.nbBigParticipantsUnits));
						result.put(ResultPoint.diffCompetition,
								(double) result.get(CompetitionSolver.eval) - 
								(double) result.get(MonopolySolver.eval));
					}
				}

				// Keep the point only when there is no CPLEX difference or it is negligible
				if (result.containsKey(ResultPoint.diff)
						&& new Double(result.get(ResultPoint.diff)
								.toString()) < 1e-8
						|| !result.containsKey(ResultPoint.diff)) {
					// A point whose gap to CPLEX is 1e-8 or more is left out of both the results
					// file and the size statistics.
					ResultPoint point = new ResultPoint(result);
					results.add(point);
					writerResults = new BufferedWriter(new FileWriter(
							new File(resultFileName), true));
					writerResults.append(point.toString());
					writerResults.append("\n");
					writerResults.close();
				}
			}
			// The summary row holds the size, then the average, deviation, minimum and maximum of
			// the kept points, separated by commas.
			writerStatistics = new BufferedWriter(new FileWriter(new File(
					statFileName), true));
			writerStatistics.append(i + ",");
			writerStatistics.append(results.average().filteredString() + ",");
			writerStatistics.append(results.deviation().filteredString() + ",");
			writerStatistics.append(results.min().filteredString() + ",");
			writerStatistics.append(results.max().filteredString() + "\n");
			writerStatistics.close();
		}
		// Closing a BufferedWriter that is already closed has no effect.
		writerStatistics.close();
	}
}

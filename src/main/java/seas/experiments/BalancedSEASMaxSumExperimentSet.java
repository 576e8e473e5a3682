/*
 * Runs max-sum and CPLEX over a grid of balanced-tree instances read from directories named
 * exp_R_H, for every branching factor R and depth H in the given inclusive ranges. For each
 * repetition it writes one row to that directory's maxsum_results.csv: it writes the first four
 * columns itself, passes the writer and a ResultPoint to SEASMaxSumExperimentSet.runMaxSum and
 * runCPLEX, then closes the row with the relative gap. After the repetitions it appends the
 * average, deviation, min and max of the series to maxsum_stats.csv.
 */
package seas.experiments;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * A basic Experiment Set class for max-sum SEAS on balanced trees. It has to be run by providing
 * the intervals for balanced trees parameters (branching factor and depth); generated problems
 * are read from the directories exp_BRANCHING_DEPTH.
 *
 */
public class BalancedSEASMaxSumExperimentSet {

    /**
     * Main method for launching this experiment set.
     *
     * @param args minimum and maximum branching factor and depth used to generated problems and the number of repetitions
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        // Exactly five arguments are required, so the defaults below are always replaced by parsed
        // values.
        if (args.length != 5) {
            throw new InvalidParameterException(BalancedSEASMaxSumExperimentSet.class.getSimpleName()
                    + " usage is : java [-cp ...] seas.BalancedSEASMaxSumExperimentSet MIN_R MAX_R MIN_H MAX_H REPETITIONS");
        }

        int minr = 2; int maxr = 4; // branching
        int minh = 2; int maxh = 4; // depth
        int repetitions  = 10; // repetitions
        // If parsing fails, the error is thrown on and nothing is run.
        try {
            minr = Integer.parseInt(args[0]);
            maxr = Integer.parseInt(args[1]);
            minh = Integer.parseInt(args[2]);
            maxh = Integer.parseInt(args[3]);
            repetitions = Integer.parseInt(args[4]);
        }
        catch (NumberFormatException e) {
            System.err.println("seas.BalancedSEASMaxSumExperimentSet arguments should be Integers!");
            throw e;
        }

        // The stats file is opened in append mode, so each launch adds another header line to the
        // existing file.
        BufferedWriter writerStatistics = new BufferedWriter(new FileWriter(new File("maxsum_stats.csv"), true));
        writerStatistics.append(ResultPointSeries.HEADER_BALANCED + "\n");
        writerStatistics.close();

        for(int r = minr; r <= maxr ; r++) {
            for (int h = minh; h <= maxh; h++) {
                System.out.println("====== Experiments for balanced tree (" + r + "," + h + ") ======");
                File path = new File("exp_" + r + "_" + h);
                if (!path.isDirectory()) {
                    throw new FileNotFoundException("Experiment directory " + path + " and all relative instances " +
                            "should be created before Maxsum is launched.");
                }

                // Unlike the stats file, the per-directory results file is overwritten on every
                // launch.
                BufferedWriter writerResults = new BufferedWriter(new FileWriter(new File("exp_" + r + "_" + h + "/maxsum_results.csv")));
                writerResults.append("size,branching,depth,repetition,step,limit,eval,time,messages,transactions,opt,diff\n");
                ResultPointSeries results = new ResultPointSeries();
                int size = 0;
                for (int j = 0; j < repetitions;j++) {
                    String suffix = r + "_" + h + "_" + j;
                    File jsonFile = new File(path.getPath() + "/instance_" + suffix + ".json");
                    String jsonFileName = jsonFile.getAbsolutePath();
                    String assignmentFileName = path.getPath() + "/maxsum_assignment_" + suffix;
                    String cplexFileName = path.getPath() + "/problem_" + suffix + ".lp";
                    // The size counts the nodes of a balanced tree of branching r and depth h,
                    // plus one: for r=2, h=3 the loop gives 1+2+4=7 and the increment makes 8. The
                    // double from Math.pow is narrowed back into the int by the compound
                    // assignment.
                    size = 0;
                    for( int d=0; d<h; d++ )
                        size += Math.pow(r, d);
                    size++;
                    writerResults.append(size + "," + r + "," + h + "," + j + ",");
                    // The three-argument constructor leaves result.size at 0, so the computed size
                    // reaches only the CSV columns.
                    ResultPoint result = new ResultPoint(r, h, j);
                    // Both calls receive the same .lp file name, with max-sum run before CPLEX.
                    SEASMaxSumExperimentSet.runMaxSum(jsonFileName, assignmentFileName,
                                    cplexFileName, writerResults, result);
                    SEASMaxSumExperimentSet.runCPLEX(cplexFileName, path.getPath() + "/cplex_assignment_" + suffix + ".sol",
                            writerResults, result);

                    double diff;
                    // With a zero optimum the gap is 0 only if max-sum also scored 0, otherwise 1.
                    // Otherwise it is relative to the optimum: opt=10, eval=8 gives 0.2.
                    if (result.opt == 0) {
                        if (result.eval == 0) {
                            diff = 0;
                        }
                        else {
                            diff = 1;
                        }
                    }
                    else {
                        diff = Math.abs((result.opt - result.eval) / result.opt);
                    }
                    result.diff = diff;
                    writerResults.append(result.diff + "\n");
                    results.add(result);
                }
                writerResults.close();


                // Each stats row repeats size, r and h, then four five-field groups (step, time,
                // diff, messages, transactions) from filteredString.
                writerStatistics = new BufferedWriter(new FileWriter(new File("maxsum_stats.csv"), true));
                writerStatistics.append(size + "," + r + "," + h + "," +  results.average().filteredString() + ",");
                writerStatistics.append(results.deviation().filteredString() + ",");
                writerStatistics.append(results.min().filteredString() + ",");
                writerStatistics.append(results.max().filteredString() + "\n");
                writerStatistics.close();
            }

        }
        writerStatistics.close();
    }


}

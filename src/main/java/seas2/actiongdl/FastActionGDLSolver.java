package seas2.actiongdl;

import seas2.core.Assignment;
import seas2.core.BaseSolver;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.Solver;

/**
 * Fast action-GDL-based solver that builds a fast factor tree from the
 * problem and solves it starting from a root participant.
 * 
 */
public class FastActionGDLSolver extends BaseSolver implements Solver {

    public static final String suffix = new String("FastActionGDL");
    // output descriptors
    public static final String minError = new String("minError" + suffix);
    public static final String maxSteps = new String("maxSteps" + suffix);
    public static final String numSteps = new String("numSteps" + suffix);
    public static final String numMessages = new String("numMessages" + suffix);
    public static final String numTransactions = new String("numTransactions" + suffix);
    // output data
    public static final String solution = new String("solution" + suffix);
    public static final String eval = new String("eval" + suffix);
    public static final String time = new String("time" + suffix);
    // input options
    public static final String root = new String("root");
    // default options
    public static final long DEFAULT_ROOT = 0;

    @Override
    public Options solve(Problem problem, Options options) {
        // retrieve the root identifier
        long rootId = DEFAULT_ROOT;
        if (options.containsKey(root)) {
            // The option must hold a Long. An Integer under "root" throws ClassCastException here.
            // When the option is absent, participant 0 is the root.
            rootId = (Long) options.get(root);
        }
        // construct the factor tree and solve the maximization problem
        FastFactorTree ft = new FastFactorTree(problem);
        Assignment assignment = ft.solve(rootId);

        Options results = new Options();
        // The assignment goes under both the interface key, which SolverTest reads, and this
        // class's key. Counts come from this call's tree only.
        results.put(Solver.solution, assignment);
        results.put(FastActionGDLSolver.solution, assignment);
        results.put(FastActionGDLSolver.numMessages, ft.getNumMessages());
        results.put(FastActionGDLSolver.numTransactions, ft.getNumTransactions());

        return results;
    }

}

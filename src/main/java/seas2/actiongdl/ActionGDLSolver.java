package seas2.actiongdl;

import seas2.core.Assignment;
import seas2.core.BaseSolver;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.Solver;

/**
 * Action-GDL-based solver that builds a factor tree from the problem and
 * solves it starting from a root participant.
 * 
 */
public class ActionGDLSolver extends BaseSolver implements Solver {

    public static final String suffix = new String("ActionGDL");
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
            // The option must hold a Long. An Integer or other boxed type stored under "root"
            // throws ClassCastException here. When the option is absent, participant 0 is the
            // root.
            rootId = (Long) options.get(root);
        }
        // construct the factor tree and solve the maximization problem
        FactorTree ft = new FactorTree(problem);
        // This builds a new tree on every call, so the message and transaction counts below cover
        // this solve only.
        Assignment assignment = ft.solve(rootId);

        Options results = new Options();
        // The assignment goes under the interface key, which SolverTest reads, and also under this
        // class's own key.
        results.put(Solver.solution, assignment);
        results.put(ActionGDLSolver.solution, assignment);
        results.put(ActionGDLSolver.numMessages, ft.getNumMessages());
        results.put(ActionGDLSolver.numTransactions, ft.getNumTransactions());

        return results;
    }

}

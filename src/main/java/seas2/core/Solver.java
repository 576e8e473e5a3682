package seas2.core;

/**
 * A common interface for all solvers. 
 * 
 */
public interface Solver {
    
    // output data
    /**
     * Every Solver must return its Assignment under solution, because SolverTest reads it back
     * from there to score the result.
     */
    public static final String solution = new String("solution");
    public static final String eval = new String("eval");
    public static final String time = new String("time");
    
    /**
     * Given a problem description, it finds an optimal solution.
     * @param problem - the problem description
     * @param options - algorithm parameters
     * @return - solution 
     */
    public Options solve(Problem problem, Options options);
    
    /**
     * Timed version of the solve method. 
     * @param problem - the problem description
     * @param options - algorithm parameters
     * @return - solution 
     */
    public Options timed_solve(Problem problem, Options options);

}

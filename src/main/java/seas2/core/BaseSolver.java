package seas2.core;

/**
 * A solver whose timed_solve puts the milliseconds that solve took under Solver.time.
 */
public abstract class BaseSolver implements Solver {

	@Override
	public Options timed_solve(Problem problem, Options options) {
		long start = System.currentTimeMillis();
		Options results = solve(problem, options);
		results.put(Solver.time, System.currentTimeMillis() - start);
		return results;
	}
}

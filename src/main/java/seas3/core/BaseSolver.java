package seas3.core;

/**
 * A solver whose timed_solve puts the milliseconds that solve took under Solver.time.
 */
public abstract class BaseSolver implements Solver {

	@Override
	public Options timed_solve(Problem p, Options sol) {
		long start = System.currentTimeMillis();
		Options results = solve(p, sol);
		results.put(Solver.time, System.currentTimeMillis() - start);
		return results;
	}
}

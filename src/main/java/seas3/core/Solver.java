package seas3.core;

public interface Solver {
	/**
	 * Keys for entries in the returned Options. Each is a separate new String instance, so match
	 * keys with equals, never ==.
	 */
	public static String solution = new String("solution");
	public static String eval = new String("eval");
	public static String time = new String("time");

	
	/**
	 * @param p
	 *            The problem to solve
	 * @param sol
	 *            The solution of the problem is written here.
	 */
	public Options solve(Problem p, Options sol);

	/**
	 * @param p
	 *            The problem to solve
	 * @param sol
	 *            The solution of the problem is written here.
	 * @return The options contain the time, solution and evaluation
	 */
	public Options timed_solve(Problem p, Options sol);

}

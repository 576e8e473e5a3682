package seas3.core;

/**
 * Parameters of a solver, and its results; saved as seas2's are.
 */
public class Options extends seas2.core.Options {
	private static final long serialVersionUID = 1L;
}

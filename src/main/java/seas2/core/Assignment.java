package seas2.core;

import java.util.HashMap;

/**
 * The units on each link.
 */
public class Assignment extends HashMap<Link, Integer> {
	private static final long serialVersionUID = 1L;
}

/*
 * Runs SolveProblem end to end on a bundled graph with the C_RADPRO solver.
 */
package seas3.experiments;

import org.junit.Test;

public class SolverTest {


	@Test
	public void testMain() throws Exception {



		String [] args = {"-pb", this.getClass().getResource("graph_1000.json").getFile(), "-solver", "C_RADPRO", "-sol", "test_C_RADPRO"};
		SolveProblem.main(args);

	}



}

package seas2.maxsum;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.linear.LinearParticipant;
import seas2.linear.io.JSONInstanceParser;

public class FastMaxSumSolverTest {

	private static double solve(Problem p) {
		Options results = new FastMaxSumSolver().timed_solve(p, new Options());
		assertEquals(results.get(Solver.solution), results.get(FastMaxSumSolver.solution));
		assertEquals(Integer.class, results.get(FastMaxSumSolver.numSteps).getClass());
		return p.eval((Assignment) results.get(Solver.solution));
	}

	@Test
	public void findsTheOptimumOfATree() {
		Problem chain = new Problem();
		// the buyer is the source of its link: units run against the link's direction
		chain.addParticipant(new LinearParticipant(0L, 0, 1, -8d));
		chain.addParticipant(new LinearParticipant(1L, 0, 0, 0d));
		chain.addParticipant(new LinearParticipant(2L, 0, 1, 10d));
		chain.addLink(0L, 1L, 1);
		chain.addLink(2L, 1L, 1);
		assertEquals(2.0, solve(chain), 1e-4);
		assertEquals(2.25, solve(JSONInstanceParser.parse(new File("examples/graph4.json"))), 1e-4);
	}
}

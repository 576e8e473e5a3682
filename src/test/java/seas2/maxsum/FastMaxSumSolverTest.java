package seas2.maxsum;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.core.StateValuation;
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

	@Test
	public void sellsWhenNotSellingCostsMore() {
		// the seller pays 5 if it keeps its unit and 1 if it sells it; the buyer pays 2 for it, and
		// a participant that trades nothing hangs on the seller's other link
		StateValuation seller = new StateValuation();
		seller.put(0, -5d);
		seller.put(-1, -1d);
		StateValuation buyer = new StateValuation();
		buyer.put(0, 0d);
		buyer.put(1, -2d);
		Problem p = new Problem();
		p.addParticipant(new Participant(0L, seller));
		p.addParticipant(new Participant(1L, buyer));
		p.addParticipant(new LinearParticipant(2L, 0, 0, 0d));
		p.addLink(0L, 1L, 1);
		p.addLink(0L, 2L, 1);
		assertEquals(-3.0, solve(p), 1e-4);
	}
}

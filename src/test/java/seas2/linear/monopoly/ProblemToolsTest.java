/*
 * Tests ProblemTools on a small problem of two sellers, one buyer and an idle participant. It
 * checks the sell and buy prices found from the mean costs, and the big participants added at
 * those prices with their profit and unit counts. On a stored instance it checks the competition
 * optimum from CPLEX and the step budgets that SEASExperiment records.
 */
package seas2.linear.monopoly;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Link;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.experiments.SEASExperiment;
import seas2.ilp.CPLEXSolver;
import seas2.linear.LinearParticipant;
import seas2.linear.monopoly.utils.ProblemTools;
import seas2.maxsum.FastMaxSumSolver;

public class ProblemToolsTest {

	/**
	 * Sellers 0 (cost -2) and 3 (cost -4) each link to buyer 1 (4 a unit); participant 5 has max 0
	 * and hangs off the buyer with capacity 1.
	 */
	private static Problem pair() {
		Problem p = new Problem();
		p.addParticipant(new LinearParticipant(0, 1, 2, -2));
		p.addParticipant(new LinearParticipant(1, 1, 2, 4));
		p.addParticipant(new LinearParticipant(3, 1, 2, -4));
		p.addParticipant(new LinearParticipant(5, 0, 0, 0));
		p.addLink(0, 1, 2);
		p.addLink(3, 1, 2);
		p.addLink(1, 5, 1);
		return p;
	}

	@Test
	public void pricesLieBetweenTheMeanCosts() {
		Options prices = ProblemTools.findPrice(pair(), 0.5, 0.5);
		// mean seller 3, mean buyer 4
		assertEquals(3.5, (Double) prices.get(ProblemTools.sellPrice), 1e-12);
		assertEquals(3.25, (Double) prices.get(ProblemTools.buyPrice), 1e-12);
		Problem sellersOnly = new Problem();
		sellersOnly.addParticipant(new LinearParticipant(0, 1, 2, -2));
		assertEquals(1.0, (Double) ProblemTools.findPrice(sellersOnly, 0.5, 0.5).get(ProblemTools.sellPrice), 1e-12);
	}

	@Test
	public void bigOnesHangOffEveryParticipantThatTrades() {
		Problem p = pair();
		Problem big = ProblemTools.addBigOnes(p, ProblemTools.findPrice(p, 0.5, 0.5));
		// two per participant with a non-zero max; a tree keeps one link less than participants
		assertEquals(4 + 6, big.getParticipants().size());
		assertEquals(big.getParticipants().size() - 1, big.getLinks().size());
		// Index 3 is the first link after the three of pair(), so the big ones' links come after
		// the original ones.
		Link sellerToZero = big.getLinks().get(3);
		assertEquals(6, sellerToZero.source.getId());
		assertEquals(0, sellerToZero.dest.getId());
		assertEquals(2, sellerToZero.capacity);
		assertEquals("y_0_7", big.getLinks().get(4).toString());

		Assignment a = new Assignment();
		a.put(big.getLinks().get(0), 1);
		a.put(sellerToZero, 2); // bought from the big seller at 3.5
		a.put(big.getLinks().get(4), 1); // sold to the big buyer at 3.25
		// The big seller earns 2 × 3.5 = 7 on link 3 and the big buyer pays 3.25 on link 4; link
		// 0, between original participants, adds nothing.
		assertEquals(7 - 3.25, ProblemTools.getBigOnesProfit(a), 1e-12);
		// Big ones' units are 2 + 1 = 3; link 0's one unit makes the total 4.
		assertEquals(3, ProblemTools.getNbBigParticipantsUnits(a));
		assertEquals(4, ProblemTools.getNbTotalUnits(a));
	}

	@Test
	public void cplexOnTheBigOnesGivesTheCompetitionOptimum() throws Exception {
		String instance = getClass().getResource("/seas2/monopoly/instance_4_78.json").getFile();
		Problem p = seas2.linear.io.JSONInstanceParser.parse(new File(instance));
		Path dir = Files.createTempDirectory("competition");
		// The LP and solution files go into a temporary folder, p.lp and p.sol.
		Options r = SEASExperiment.runCPLEXCompetition(ProblemTools.findPrice(p, 0.5, 0.5), instance,
				dir.resolve("p.lp").toString(), dir.resolve("p.sol").toString(), 1);
		assertEquals(2.4316, (Double) r.get(CPLEXSolver.eval), 1e-4);
	}

	@Test
	public void theStepBudgetsThatWereSetAreRecorded() throws Exception {
		String instance = getClass().getResource("/seas2/monopoly/instance_4_78.json").getFile();
		String out = Files.createTempDirectory("steps").resolve("a").toString();
		assertEquals(4000, SEASExperiment.runFastMaxSum(instance, out, 1).get(FastMaxSumSolver.maxSteps));
		Problem p = seas2.linear.io.JSONInstanceParser.parse(new File(instance));
		Options r = SEASExperiment.runCompetition(ProblemTools.findPrice(p, 0.5, 0.5), instance, out, 1);
		assertEquals(1000, r.get(CompetitionSolver.maxSteps));
		// The competition solver only has to come within 0.01 of the CPLEX value 2.4316.
		assertEquals(2.4316, (Double) r.get(CompetitionSolver.eval), 1e-2);
	}
}

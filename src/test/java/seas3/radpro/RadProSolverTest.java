package seas3.radpro;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import seas.Programs;
import seas3.core.Assignment;
import seas3.core.Link;
import seas3.core.Options;
import seas3.core.Participant;
import seas3.core.Problem;
import seas3.core.Solver;
import seas3.experiments.SolveProblem;
import seas3.ilp.CPLEXSolver;
import seas3.ilp.GLPKSolver;
import seas3.ilp.GurobiSolver;
import seas3.io.JSONInstanceParser;
import seas3.util.MathUtil;

public class RadProSolverTest {

	private static final File RADIAL = new File("examples/seas3/graph.json");

	/**
	 * The sum of the valuations at the net injections that the flows give.
	 */
	private static double value(Problem p, Assignment flows) {
		Map<Participant, Double> injection = new HashMap<>();
		for (Map.Entry<Link, Double> e : flows.entrySet()) {
			injection.merge(e.getKey().source, e.getValue(), Double::sum);
			injection.merge(e.getKey().dest, -e.getValue(), Double::sum);
		}
		double value = 0;
		for (Participant n : p.getParticipants())
			value += n.getValuation().eval(MathUtil.round(injection.getOrDefault(n, 0.0)));
		return value;
	}

	@Test
	public void radProIsExactOnARadialNetworkAndItsFlowsReachItsEval() {
		// generator 0 (1 a unit, up to 3) feeds consumer 1 (4 a unit) and the discrete load 2 (4
		// for exactly 1) through link 0-1, full at 2.5, and consumer 4 (1.5 a unit) with the rest
		Problem p = JSONInstanceParser.parse(RADIAL);
		Options radpro = new RadProSolver().timed_solve(p, new Options());
		Options glpk = new GLPKSolver().timed_solve(p, new Options());
		assertEquals(7.75, (Double) radpro.get(Solver.eval), 1e-6);
		assertEquals(7.75, (Double) glpk.get(Solver.eval), 1e-6);
		Assignment flows = (Assignment) radpro.get(Solver.solution);
		assertEquals(2.5, flows.get(p.getLinks().get(0)), 1e-9);
		assertEquals(7.75, value(p, flows), 1e-6);
	}

	@Test
	public void aLinkOffTheTreeCarriesNothingAndAnInfeasibleNetworkIsValuedMinusInfinity() {
		Problem p = JSONInstanceParser.parse(RADIAL);
		// a link from 4 to 1 closes a cycle; breadth first from 0, the tree reaches 4 through 1,
		// so 3-4 is off the tree and 4 shares the full link 0-1: generator 0 sends it only 2.5
		p.addLink(4, 1, 1);
		Options results = new RadProSolver().solve(p, new Options());
		Assignment flows = (Assignment) results.get(Solver.solution);
		assertEquals(0.0, flows.get(p.getLinks().get(3)), 0);
		assertEquals(7.5, (Double) results.get(Solver.eval), 1e-6);
		assertEquals(7.5, value(p, flows), 1e-6);

		Problem infeasible = new Problem();
		infeasible.addParticipant(new Participant(0, seas3.core.PiecewiseLinearValuation.discrete(-1, 2)));
		assertEquals(Double.NEGATIVE_INFINITY, (Double) new RadProSolver().solve(infeasible, new Options()).get(Solver.eval), 0);
		assertEquals(Double.NEGATIVE_INFINITY, (Double) new GLPKSolver().solve(infeasible, new Options()).get(Solver.eval), 0);
	}

	private Problem resource(String name) {
		return JSONInstanceParser.parse(new File(getClass().getResource(name).getFile()));
	}

	@Test
	public void theWayDownFindsThePieceThatTheRoundingMovedTheExportOutOf() {
		// node 1 takes 1.2142676 from node 0; the link's value rounds to 1.21427, just outside
		// node 1's valuation
		Problem p = resource("rounded_export.json");
		Options results = new RadProSolver().solve(p, new Options());
		assertEquals(1.2142676 - 0.12142676, (Double) results.get(Solver.eval), 1e-9);
		assertEquals(1.2142676, ((Assignment) results.get(Solver.solution)).get(p.getLinks().get(0)), 1e-5);
	}

	@Test
	public void theILPSolversKeepASmallPieceBound() {
		// node 0's only piece starts at 0.0006468, so the link must carry that much to it
		Problem p = resource("small_piece_bound.json");
		assertEquals(-1.6222377, (Double) new RadProSolver().solve(p, new Options()).get(Solver.eval), 1e-6);
		Solver[] solvers = { new GLPKSolver(), new CPLEXSolver(), new GurobiSolver() };
		for (Solver solver : solvers) {
			Options results = solver.solve(p, new Options());
			assertEquals(solver.getClass().getName(), -1.6222377, (Double) results.get(Solver.eval), 1e-6);
			assertEquals(-0.0006468, ((Assignment) results.get(Solver.solution)).get(p.getLinks().get(0)), 1e-9);
		}
	}

	@Test
	public void solveProblemGivesTheSameEvalWithEverySolver() throws Exception {
		File dir = Programs.examples();
		for (SolveProblem.SolverType st : SolveProblem.SolverType.values()) {
			File sol = new File(dir, st.name());
			SolveProblem.main(new String[] { "-pb", RADIAL.getPath(), "-solver", st.name(), "-sol", sol.getPath(), "-time_limit", "60" });
			JSONObject saved = new JSONObject(Files.readString(sol.toPath()));
			assertEquals(st.name(), -7.75, saved.getDouble("eval"), 1e-6);
			saved.getLong("time");
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void solveProblemRefusesAnUnknownSolver() throws Exception {
		SolveProblem.main(new String[] { "-pb", RADIAL.getPath(), "-solver", "SIMPLEX", "-sol", "out" });
	}
}

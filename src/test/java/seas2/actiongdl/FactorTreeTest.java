/*
 * Runs ActionGDLSolver and FastActionGDLSolver from root 0 on the triangle of
 * CPLEXSolverFilesTest, which holds a cycle. Both must give link 2-1 zero units and score 3, below
 * the cycle's optimum of 4. Each must report four messages and two transactions, and each reads
 * these counts under its own result keys.
 */
package seas2.actiongdl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.ilp.CPLEXSolverFilesTest;

public class FactorTreeTest {

	@Test
	public void aLinkClosingACycleCarriesNothing() {
		Problem p = CPLEXSolverFilesTest.triangle();
		for (Solver s : new Solver[] { new ActionGDLSolver(), new FastActionGDLSolver() }) {
			Options o = new Options();
			o.put(ActionGDLSolver.root, 0L);
			Options results = s.solve(p, o);
			Assignment a = (Assignment) results.get(Solver.solution);
			// the tree from 0 holds links 0-1 and 0-2; on it the seller sells one unit to each
			// buyer
			assertEquals(Integer.valueOf(0), a.get(p.getLinks().get(2)));
			assertEquals(3.0, p.eval(a), 1e-9);
			boolean fast = s instanceof FastActionGDLSolver;
			assertEquals(4L, results.get(fast ? FastActionGDLSolver.numMessages : ActionGDLSolver.numMessages));
			assertEquals(2L, results.get(fast ? FastActionGDLSolver.numTransactions : ActionGDLSolver.numTransactions));
		}
	}
}

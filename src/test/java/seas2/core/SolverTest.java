/*
 * Shared check for solver tests: runs a solver, evaluates the returned solution on the problem,
 * and asserts it lies within 0.0001 of the expected value.
 */
package seas2.core;

import org.junit.Assert;

/**
 * Common superclass for solver tests to verify.
 * 
 *
 */
public class SolverTest {
    
    public Options verifyProblem(Solver solver, Options o, Problem p, double sol) {
        System.out.println("******************PROBLEM");
        System.out.println(p);
        long timeStart = System.currentTimeMillis();
        Options results = solver.solve(p, o);
        long timeEnd = System.currentTimeMillis();
        // Only the generic Solver.solution key is read, so any solver that writes it can be
        // checked.
        Assignment a = (Assignment) results.get(Solver.solution);
        System.err.println(Solver.solution);
        double solValue = p.eval(a);
        System.out.println("Solution value:" + solValue + "," + (timeEnd - timeStart) + " Solution:" + a);
        Assert.assertTrue(Math.abs(solValue - sol) < 0.0001);
        return results;
    }

}

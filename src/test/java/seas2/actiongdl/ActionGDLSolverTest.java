/*
 * Tests the action-GDL solvers on small hand-built markets and on JSON instances, with linear and
 * non-linear participants. Each case runs the fast solver and then the plain one through
 * verifyProblem against the same expected value. A CPLEX run checks the JSON reference values
 * separately.
 */
package seas2.actiongdl;

import java.io.File;
import java.net.URL;

import org.junit.Test;

import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.SolverTest;
import seas2.ilp.CPLEXSolver;
import seas2.linear.LinearParticipant;
import seas2.linear.io.JSONInstanceParser;
import seas2.nonlinear.NonLinearParticipant;

/**
 * The Action-GDL-based solver test.
 * 
 */
public class ActionGDLSolverTest extends SolverTest {
    // the list of test instance files
    String[] names = new String[] { "cplex_test_1.json" };
    // the solutions associated with linear benefit functions
    double solutionsLinear[] = new double[] { 1.04 };
    // the solutions associated with non-linear benefit functions
    double solutionsNonLinear[] = new double[] { 1.04 };

    /**
     * Both solvers get the same empty options, so neither finds the root key and each starts from
     * DEFAULT_ROOT 0. In the hand-built problems, 0 is the seller's id.
     */
    public void actionGDLSolve(Problem problem, double solution) {
        ActionGDLSolver msf = new ActionGDLSolver();
        Options o = new Options();

        FastActionGDLSolver msf2 = new FastActionGDLSolver();
        verifyProblem(msf2, o, problem, solution);
        verifyProblem(msf, o, problem, solution);

    }

    public void buyerAndSellerLinearTest() {
        Problem problem = new Problem();
        Participant seller = new LinearParticipant(0L, 0, 1, -8d);
        Participant buyer = new LinearParticipant(1L, 0, 1, 10d);
        problem.addParticipant(seller);
        problem.addParticipant(buyer);
        problem.addLink(0L, 1L, 1);

        // The expected value 2 equals the buyer's 10 plus the seller's -8.
        actionGDLSolve(problem, 2d);
    }

    public void chainLinearTest() {
        Problem problem = new Problem();
        Participant seller = new LinearParticipant(0L, 0, 1, -8d);
        // The mediator's value is 0, so the expected total stays 2. Seller and buyer have no
        // direct link, so they connect only through the two links via id 1.
        Participant mediator = new LinearParticipant(1L, 0, 0, 0d);
        Participant buyer = new LinearParticipant(2L, 0, 1, 10d);
        problem.addParticipant(seller);
        problem.addParticipant(mediator);

        problem.addParticipant(buyer);
        problem.addLink(0L, 1L, 1);
        problem.addLink(1L, 2L, 1);
        actionGDLSolve(problem, 2d);
    }

    public void jsonExamplesLinearTest() {
        for (int i = 0; i < names.length; i++) {
            // Resources resolve relative to this class's package, and a missing file gives a null
            // URL that makes the next line fail. Expected values are read at the same index, so
            // solutionsLinear must be at least as long as names.
            URL infile = this.getClass().getResource(names[i]);
            Problem problem = JSONInstanceParser.parse(new File(infile.getFile()));
            actionGDLSolve(problem, solutionsLinear[i]);
        }
    }

    public void graph4CPLEXLinearTest() {
        CPLEXSolver cplex = new CPLEXSolver();
        Options o = new Options();
        for (int i = 0; i < names.length; i++) {
            URL infile = this.getClass().getResource(names[i]);
            Problem problem = JSONInstanceParser.parse(new File(infile.getFile()));
            // Running CPLEX on the same files confirms the expected constants with a second solver
            // rather than with the action-GDL code under test.
            verifyProblem(cplex, o, problem, solutionsLinear[i]);
        }
    }

    // non-linear tests
    @Test
    public void buyerAndSellerNonLinearTest() {
        Problem problem = new Problem();
        // These are the linear case's values plus the extra 0.8 argument, and the expected optimum
        // is still 2.
        Participant seller = new NonLinearParticipant(0L, 0, 1, -8d, 0.8);
        Participant buyer = new NonLinearParticipant(1L, 0, 1, 10d, 0.8);
        problem.addParticipant(seller);
        problem.addParticipant(buyer);
        problem.addLink(0L, 1L, 1);

        actionGDLSolve(problem, 2d);
    }

    @Test
    public void chainNonLinearTest() {
        Problem problem = new Problem();
        Participant seller = new NonLinearParticipant(0L, 0, 1, -8d, 0.8);
        Participant mediator = new NonLinearParticipant(1L, 0, 0, 0d, 0.8);
        Participant buyer = new NonLinearParticipant(2L, 0, 1, 10d, 0.8);
        problem.addParticipant(seller);
        problem.addParticipant(mediator);

        problem.addParticipant(buyer);
        problem.addLink(0L, 1L, 1);
        problem.addLink(1L, 2L, 1);
        actionGDLSolve(problem, 2d);
    }

    @Test
    public void jsonExamplesNonLinearTest() {
        for (int i = 0; i < names.length; i++) {
            URL infile = this.getClass().getResource(names[i]);
            // The non-linear parser takes the same 0.8 argument as the hand-built participants.
            Problem problem = seas2.nonlinear.io.JSONInstanceParser.parse(new File(infile.getFile()), 0.8);
            actionGDLSolve(problem, solutionsNonLinear[i]);
        }
    }

    @Test
    public void graph4CPLEXNonLinearTest() {
        CPLEXSolver cplex = new CPLEXSolver();
        Options o = new Options();
        for (int i = 0; i < names.length; i++) {
            URL infile = this.getClass().getResource(names[i]);
            Problem problem = seas2.nonlinear.io.JSONInstanceParser.parse(new File(infile.getFile()), 0.8);
            verifyProblem(cplex, o, problem, solutionsNonLinear[i]);
        }
    }

}

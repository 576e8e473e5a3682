/*
 * Tests the max-sum solver on small hand-built problems and on JSON instances, and cross-checks
 * two of those instances with CPLEX. Each test hands its problem to verifyProblem, which runs the
 * solver, scores the returned assignment with problem.eval and asserts the score is within 0.01 of
 * the expected value.
 */
package seas2.maxsum;

import java.io.File;
import java.net.URL;

import org.junit.Assert;
import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.ilp.CPLEXSolver;
import seas2.linear.LinearParticipant;
import seas2.linear.io.JSONInstanceParser;

public class MaxSumSolverTest {
	
	public Options verifyProblem(Solver solver, Options o, Problem problem, double solution) {
		System.out.println("******************PROBLEM");
		System.out.println(problem);

		long timeStart = System.currentTimeMillis();
		Options results = solver.solve(problem, o);
		long timeEnd = System.currentTimeMillis();

		// The assignment is read from the results under Solver.solution and scored on the problem
		// itself, so the check covers the assignment rather than any value the solver reports.
		Assignment sol = (Assignment) results.get(Solver.solution);
		System.err.println(Solver.solution);
		double solValue = problem.eval(sol);

		System.out.println("Solution value:" + solValue + "," + (timeEnd - timeStart) + 
				" Solution:" + sol);
		Assert.assertTrue(Math.abs(solValue - solution) < 1e-02);

		return results;

	}	

	public void maxSumSolve(Problem problem, double solution) {
		
		MaxSumSolver msf = new MaxSumSolver();
		Options o = new Options();
		// Caps max-sum at 1000 steps and sets its minError option to 1e-6; the number of steps
		// used comes back under numSteps.
		o.put(MaxSumSolver.maxSteps, 1000);
		o.put(MaxSumSolver.minError, 1e-6);
		
		Options results = verifyProblem(msf,o, problem, solution);

		int steps = (Integer) results.get(MaxSumSolver.numSteps);

		System.out.println("Steps:" + steps);

	}


	@Test
	public void buyerAndSellerTest()
	{
		Problem problem = new Problem();
		Participant seller = new LinearParticipant(0L,0,1,-8.00d);
		Participant buyer = new LinearParticipant(1L,0,1,10.00d);
		problem.addParticipant(seller);problem.addParticipant(buyer);
		problem.addLink(0L,1L,1);

		// The expected 2.0 is 10 + (-8), the last constructor arguments of buyer and seller.
		maxSumSolve(problem,2.0);

	}

	@Test
	public void chainTest(){

		Problem problem = new Problem();
		Participant seller = new LinearParticipant(0L,0,1,-8.00d);
		Participant mediator= new LinearParticipant(1L,0,0,0d);
		Participant buyer = new LinearParticipant(2L,0,1,10.00d);
		problem.addParticipant(seller);problem.addParticipant(mediator);problem.addParticipant(buyer);
		

		problem.addLink(0L, 1L, 1); 
		problem.addLink(1L, 2L, 1); 

		// Same values as the buyer-seller test, routed through a mediator with bounds 0, 0 and
		// value 0, so the expected result stays 2.0.
		maxSumSolve(problem,2.0);


	}


	@Test
	public void jsonExamplesTest() {

		String names[] = new String[]{"instance_4_1128.json","graph4.json","instance_4_0.json"};
		double solutions[] = new double[]{1.6, 2.25, 0};  

		for(int i = 0; i < names.length; i++) {

			// Class.getResource returns null for a missing file, which makes infile.getFile()
			// throw.
			URL infile = this.getClass().getResource(names[i]);

			Problem problem = JSONInstanceParser.parse(new File(infile.getFile())); 

			maxSumSolve(problem, solutions[i]);

		}

	}



	@Test
	public void graph4CPLEXTest() {

		String names[] = new String[]{"instance_4_1128.json","graph4.json"};
		double solutions[] = new double[]{1.6, 2.25}; 
		
		
		CPLEXSolver cplex = new CPLEXSolver();
		Options o = new Options();


		for(int i = 0; i < names.length; i++) {

			URL infile = this.getClass().getResource(names[i]);

			Problem problem = JSONInstanceParser.parse(new File(infile.getFile())); 

			// Same instances and expected values as the max-sum JSON test, solved by CPLEX with
			// empty options.
			verifyProblem(cplex,o, problem, solutions[i]);

		}

	}



}

/*
 * Checks three ways of solving linear JSON instances under prices from
 * ProblemTools.findPrice(problem, 0.5, 0.5): MonopolySolver, CompetitionSolver with max-sum step
 * limits, and CPLEX on the problem after ProblemTools.addBigOnes. Each run scores the returned
 * assignment with problem.eval and asserts it lies within 0.01 of the expected value for that
 * instance. The CPLEX run is expected to reach the competition values, not the monopoly ones.
 */
package seas2.monopoly;

import java.io.File;
import java.net.URL;

import org.junit.Assert;
import org.junit.Test;

import seas2.core.Assignment;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.Solver;
import seas2.ilp.CPLEXSolver;
import seas2.linear.io.JSONInstanceParser;
import seas2.linear.monopoly.CompetitionSolver;
import seas2.linear.monopoly.MonopolySolver;
import seas2.linear.monopoly.utils.ProblemTools;
import seas2.maxsum.MaxSumSolver;

public class MonopolySolverTest {
	
	/**
	 * Both arrays of expected values line up with names by index; a monopoly value can be
	 * negative, as for the first instance at -5.2237.
	 */
	String  names[] = new String[]{"instance_4_78.json","instance_4_1.json"};
	double solutionsCompetition[] = new double[]{2.4316, 5.513520678440562};
	double solutionsMonopoly[] = new double[]{ -5.2237, 1.2723};  
	/** Solves the Monopoly version of a problem*/

	public Options monopolySolve(Problem problem, double solution) {
		
		System.out.println("MONOPOLY PROBLEM");
		System.out.println(problem);
		MonopolySolver msf = new MonopolySolver();
		// The price options go in unchanged as the solver options; nothing else is added.
		Options prices = ProblemTools.findPrice(problem, 0.5, 0.5);
		
		Options results = msf.solve(problem,prices);
		
		Assignment sol = (Assignment) results.get(MonopolySolver.solution);
		double solValue = problem.eval(sol);
		// The evaluated value is also stored in the results under MonopolySolver.eval, so the
		// caller gets it along with the assignment.
		results.put(MonopolySolver.eval,problem.eval(sol));
		System.out.println(results);
		Assert.assertTrue(Math.abs(solValue - solution) < 1e-02);
		return results;
	}	
	
	/** Solves the competition version of a problem. Employs the same 
	 * prices of the monopoly case*/

	public void competitionSolve(Problem problem, double solution) {
		
		System.out.println("COMPETITION PROBLEM");
		System.out.println(problem);
		
		Options prices = ProblemTools.findPrice(problem, 0.5, 0.5);

		Options o = new Options();
		// Merges the same 0.5, 0.5 prices with max-sum step limits, 1000 steps and minError 1e-6,
		// keyed by MaxSumSolver's option names.
		o.putAll(prices);
		o.put(MaxSumSolver.maxSteps, 1000);
		o.put(MaxSumSolver.minError, 1e-6);

		long timeStart = System.currentTimeMillis();

		double solValue = 0d;
		
		CompetitionSolver msf = new CompetitionSolver();
		Options results = msf.solve(problem, o);
		
		long timeEnd = System.currentTimeMillis();

		Assignment sol = (Assignment) results.get(CompetitionSolver.solution);
		// The step count comes back as an Integer; unboxing throws NullPointerException if
		// numSteps is absent from the results.
		int steps = (Integer) results.get(CompetitionSolver.numSteps);

		System.err.println(sol);
		solValue = problem.eval(sol);

		System.out.println("Steps:" + steps + "," + 
				"," + "Solution value:" + solValue + "," + (timeEnd - timeStart) + 
				" Solution:" + sol);

		Assert.assertTrue(Math.abs(solValue - solution) < 1e-02);
	}
	

	/** This test solves an instance using the monopoly solver */
	
	@Test
	public void jsonExamplesTestMonopoly() {
		
		for(int i = 0; i < names.length; i++) {

			URL infile = this.getClass().getResource(names[i]);

			Problem problem = JSONInstanceParser.parse(new File(infile.getFile())); 

			monopolySolve(problem, solutionsMonopoly[i]);
		}
	}
	
	/** This tests solves an instance using the CompetitionSolver*/
	
	@Test
	public void jsonExamplesTestCompetition() {
		
		
		for(int i = 0; i < names.length; i++) {

			URL infile = this.getClass().getResource(names[i]);

			Problem problem = JSONInstanceParser.parse(new File(infile.getFile())); 

			competitionSolve(problem, solutionsCompetition[i]);
		}
	}


	/** This tests solves the instances using CPLEX,
	 * after adding big ones to the problem */
	
	@Test
	public void graph4CPLEXTest() {

		CPLEXSolver cplex = new CPLEXSolver();
		Options o = new Options();

		for(int i = 0; i < names.length; i++) {

			URL infile = this.getClass().getResource(names[i]);

			Problem problem = JSONInstanceParser.parse(new File(infile.getFile())); 
			// Prices are computed per instance and merged into the one Options object that is
			// reused across the loop.
			Options prices = ProblemTools.findPrice(problem, 0.5, 0.5);
			
			o.putAll(prices);
			// This solves the problem using the prices, but by adding big ones for all players
			verifyProblem(cplex,o, 
						ProblemTools.addBigOnes(problem, o), solutionsCompetition[i]);

		}

	}
	

	public Options verifyProblem(Solver solver, Options o, Problem problem, double solution) {
		System.out.println("******************PROBLEM");
		System.out.println(problem);

		long timeStart = System.currentTimeMillis();

		Options results = solver.solve(problem, o);
		long timeEnd = System.currentTimeMillis();

		// Reads the assignment under CPLEXSolver.solution, whichever solver is passed in.
		Assignment sol = (Assignment) results.get(CPLEXSolver.solution);
		double solValue = problem.eval(sol);

		System.out.println("Solution value:" + solValue + "," + (timeEnd - timeStart) + 
				" Solution:" + sol);

		Assert.assertTrue(Math.abs(solValue - solution) < 1e-02);

		return results;

	}	







}

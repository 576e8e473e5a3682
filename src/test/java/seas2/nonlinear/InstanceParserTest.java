/*
 * Parses the test nodes.txt and lines.txt files with gamma 1 and discretisation 1.0, then uses
 * SolverTest.verifyProblem to check FastActionGDLSolver's result against the expected value
 * 51147.0.
 */
package seas2.nonlinear;

import java.io.File;

import org.junit.Test;

import seas2.actiongdl.FastActionGDLSolver;
import seas2.core.Options;
import seas2.core.Problem;
import seas2.core.SolverTest;
import seas2.opf.io.TXTInstanceParser;

public class InstanceParserTest {
	
	@Test
	public void testTXTInstanceParser() {
		
		
		Problem problem = TXTInstanceParser.parse(new File(this.getClass().getResource("nodes.txt").getFile()), new File(this.getClass().getResource("lines.txt").getFile()),1); 
		

		new SolverTest().verifyProblem(new FastActionGDLSolver(), new Options(), problem, 51147.0);
	}

}

package seas.test;

import ims.DirectCommunicationAdapter;
import ims.Maximize;

import java.io.File;
import java.util.List;

import seas.core.FactorGraph;
import seas.core.Participant;
import seas.io.FactorGraphExporter;
import seas.io.JSONInstanceParser;

/*
 * This is a sample test class for FactorGraph, this shows how the user
 * is expected to use the FactorGraph. It is recommended that
 * whenever you construct a new FactorGraph, you define a FactoryMethod
 * somewhere to make sure the FactorGraph is initialized correctly.
 * 
 * This test will also represent how to output the results of the FactorGraph
 */
public class FactorGraphTest {
	public static void main(String []args){
		// Resolved against the working directory, as are the three output files, which are
		// overwritten on every run.
		File instance = new File("graph4.json");
		
		// Receive the instances from a file
		// Use the JSONInstanceParser to get a List of Participants
		List<Participant> participants = JSONInstanceParser.parse(instance);
		
		// Our communications will be direct
		// We are performing our inference using the max-product algorithm
		FactorGraph fg = new FactorGraph<>(participants, new DirectCommunicationAdapter(), new Maximize());
		
		// Must come before printing or exporting, since both read the results of the executed
		// graph.
		fg.run(10, 1.0E-6);
		
		// Prints the beliefs to the console
		fg.printBeliefs();
		
		// Save the assignment in JSON and CSV files
		FactorGraphExporter.exportAssignmentToJSON(fg, "assignment.json");
		// Each CSV row also needs its id to resolve to a participant and a VariableFactor.
		FactorGraphExporter.exportAssignmentToCSV(fg, "assignment.csv");
		
		// Write to the CPLEX format
		// Warning: intended to be for testing sake, not recommended for production 
		FactorGraphExporter.exportFactorGraphToCPLEX(fg, "problem.lp");
		

	}
}

package seas2.opf.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UncheckedIOException;
import java.util.Scanner;

import seas2.core.Problem;
import seas2.opf.OPFParticipant;

/** 
 * This class is responsible for reading two .txt files
 * with the information of the electrical network (one for the substation nodes/bus -- and corresponding 
 * generators and DERs -- and another one for the transmission lines)  
 * and translating them into a problem instance. 
 */


public class TXTInstanceParser {

	public static Problem parse(File nodes, File lines, double gamma) {
		return parse(nodes, lines, gamma, 1.0);
	}
	
	/** Divides and rounds the node values by the discretisation
	 * factor; it does the same for the capacity of the link between
	 * each substation and its generation/demand node, and for the line capacities */
	
	public static Problem parse(File nodes, File lines, double gamma, double discretisation) {
		
		Problem problem = new Problem();
		
		try {
			
			LineNumberReader  lnr = new LineNumberReader(new FileReader(nodes));
			// Skipping to the end lets getLineNumber count the lines. That count includes the
			// header, so generator ids stay above every substation id.
			lnr.skip(Long.MAX_VALUE);

			// Substation nodes take the ids 0, 1, ...; generation/demand nodes
			// take ids starting from the line count of the nodes file, so that both sets do not overlap
			long extraNodeID = lnr.getLineNumber() ;  // Final line of nodes file
			lnr.close();
			
			Scanner scanner = new Scanner(nodes);
			
			// The first line is a header.
			scanner.nextLine(); 
			
			long currentID = 0;
			while(scanner.hasNextLine()) {

				Scanner lineScanner = new Scanner(scanner.nextLine());
				// Fields may be separated by commas or colons.
				lineScanner.useDelimiter(",|:");
				
				// Load is rounded and made non-negative.
				int load = Math.abs((int)  Math.round(Double.parseDouble(lineScanner.next())));

				// The sign of the file's cost is flipped.
				double cost = - Double.parseDouble(lineScanner.next());
				int min =  (int) Math.round(Double.parseDouble(lineScanner.next()));
				int max = (int) Math.round(Double.parseDouble(lineScanner.next()));
				
				// A final field of 1 means continuous, and any other integer means discrete.
				boolean isDiscrete = !(lineScanner.nextInt() == 1);  
				
				
				OPFParticipant substationNode = new OPFParticipant(currentID++, load, load, /*substation cost*/ 0, gamma, discretisation);  // load is non negative
				//every substation has the same cost = 0

				/**  In this implementation, every substation node will be connected only to one generation/demand node  */
				
				OPFParticipant generatorNode = null;
				if(isDiscrete) {
					// The discrete constructor uses only max, so the parsed min is ignored.
					generatorNode = new OPFParticipant(extraNodeID++,
													 max, 
													 cost, 
												 	 gamma,
												 	 discretisation);
				}
				else {
					generatorNode = new OPFParticipant(extraNodeID++,
													 min, // min possible value
													 max, // max possible value
													 cost, 
													 gamma,
													 discretisation);
				}
	
			
				problem.addParticipant(substationNode);
				problem.addParticipant(generatorNode);
	
				// Capacity uses the same rounding as the participant: max 25 with discretisation
				// 10 gives 2.5, which becomes 3.
				problem.addLink(substationNode.getId(), generatorNode.getId(),
								Integer.parseInt(""+Math.round(max/discretisation)));
			}
			scanner.close();
 
		
			scanner = new Scanner(lines);
			scanner.nextLine();

			while(scanner.hasNextLine()) {

				Scanner lineScanner = new Scanner(scanner.nextLine());
				// Line records split only on commas. start and end are used as participant ids
				// directly.
				lineScanner.useDelimiter(",");

				long start = Long.parseLong(lineScanner.next());

				long end = Long.parseLong(lineScanner.next()); 

				String caps = lineScanner.next();

				// Line capacities are divided by the discretisation and rounded like the node values.
				int capacity = (int) Math.round(Double.parseDouble(caps) / discretisation);

				
				problem.addLink(start, end, capacity);
				
			}
			scanner.close();
			
		}catch (FileNotFoundException e) {
			// A file that cannot be read stops the parse.
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		
		return problem;
	}


	/**
	 * Arguments are nodes, lines, gamma and output. The exported JSON is parsed back and printed
	 * to show the round trip.
	 */
	public static void main(String[] args) {
		
		Problem problem = parse(new File(args[0]), new File(args[1]),
								Double.valueOf(args[2]));
		System.out.println(problem);
		JSONInstanceExporter.export(problem, new File(args[3]));

		problem=  seas2.nonlinear.io.JSONInstanceParser.parse(new File(args[3]),
															  Double.valueOf(args[2]));
		System.out.println(problem);
	}


}

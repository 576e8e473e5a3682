package seas2.opf.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import seas2.core.Link;
import seas2.core.Participant;
import seas2.core.Problem;
import seas2.opf.OPFParticipant;

/** 
 * This exports an instance of the optimal power flow problem
 * to a JSON format. 
 */

public class JSONInstanceExporter {
	
	/**
	 * Every participant must be an OPFParticipant, or the cast throws ClassCastException. An
	 * IOException is thrown on as unchecked.
	 */
	public static void export(Problem problem, File outfile) {

		try {
		
			FileWriter writer = new FileWriter(outfile, false);

			writer.write("{\"directed\": false,\n");
			writer.write("\t\"nodes\": [\n");

			int count = 0;

			for(Participant p: problem.getParticipants()) {
				
				OPFParticipant  nlp = (OPFParticipant) p;

				writer.write("\t\t{");
				
				// Scaled min, max and cost are written, and isDiscrete is written as 1 or 0.
				writer.write("\"min\": "+nlp.getMin()+", "+"\"max\": "+nlp.getMax()+", "+"\"cost\": " + 
						nlp.getUnitCost() + ", \"id\": " + nlp.getId() + ", \"isDiscrete\": " + (nlp.isDiscrete() ? 1 : 0));

				writer.write("}");

				count++;
				// A separator is written after every element except the last. An empty list writes
				// none.
				if(count != problem.getParticipants().size())
					writer.write(",\n");
			}

			writer.write("],\n");

			writer.write("\t\"links\": [\n");

			count = 0;

			for(Link l: problem.getLinks()) {
        
				writer.write("\t\t{");
				
				writer.write("\"source\": "+l.source.getId()+", "+"\"target\": "+l.dest.getId()+", "+"\"capacity\": "+l.capacity);

				writer.write("}");

				count++;
				if(count != problem.getLinks().size())writer.write(",\n");

			}

			writer.write("]}\n");


			writer.close();

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	

}

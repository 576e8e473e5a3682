package seas2.opf.io;

import java.io.File;
import java.security.InvalidParameterException;

import seas2.core.Problem;

/**
 * This class converts from nodes and lines in txt format
 * to JSON OPF format
 *
 */
public class TXT2JSONConverter {
	
	public static void main(String[] args) {
		
		// Three arguments are required: the nodes file, the lines file and the JSON output file.
		if(args.length < 3) 
			throw new InvalidParameterException(TXT2JSONConverter.class.getSimpleName() + " usage is : java [-cp ...] " + TXT2JSONConverter.class +
					" txt_file_nodes txt_files_lines json_outfile");
		
		// Uses gamma 1 and the default discretisation of 1.0.
		Problem problem = TXTInstanceParser.parse(new File(args[0]), new File(args[1]), 1);

		JSONInstanceExporter.export(problem, new File(args[2]));
		
	}

}

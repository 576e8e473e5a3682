package seas2.linear.io;

import java.io.File;

import seas2.core.Problem;

/**
 * Reads a node-link JSON instance of linear participants.
 */
public class JSONInstanceParser {

	public static Problem parse(File file) {
		return seas2.nonlinear.io.JSONInstanceParser.parse(file, 1);
	}
}

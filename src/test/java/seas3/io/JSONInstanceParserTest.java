/*
 * Parses a bundled graph.json and prints the resulting problem without asserting anything.
 */
package seas3.io;

import java.io.File;

import org.junit.Test;

public class JSONInstanceParserTest {

	@Test
	public void testParse() throws Exception {

		System.out.println(JSONInstanceParser.parse(new File(this.getClass().getResource("graph.json").getFile())));
	}

}

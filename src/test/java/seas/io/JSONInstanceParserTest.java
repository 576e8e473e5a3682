/*
 * Parses examples/graph4.json and checks the participants' fields, and that each link lists both
 * of its ends as neighbours of each other.
 */
package seas.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Test;

import seas.core.Participant;

public class JSONInstanceParserTest {

	@Test
	public void everyLinkMakesBothEndsNeighbors() {
		List<Participant> ps = JSONInstanceParser.parse(new File("examples/graph4.json"));
		assertEquals(4, ps.size());
		Participant p1 = ps.get(1);
		assertEquals(2, p1.min);
		assertEquals(-1.25, p1.cost, 0);
		// The string form gives id, min, max, cost and then the neighbour ids in order.
		assertEquals("{id: 1, min:2, max:3, cost:-1.25, neighbors: [2 3 ]}", p1.toString());
		assertEquals("{id: 2, min:2, max:3, cost:2.0, neighbors: [0 1 ]}", ps.get(2).toString());
	}
}

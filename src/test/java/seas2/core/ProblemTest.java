package seas2.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import seas2.linear.LinearParticipant;

public class ProblemTest {

	/**
	 * Seller 0 (-8 a unit, 1..2 units), mediator 1 (only idle) and buyer 2 (10 a unit, 1..2).
	 */
	static Problem chain() {
		Problem p = new Problem();
		p.addParticipant(new LinearParticipant(0, 1, 2, -8));
		p.addParticipant(new LinearParticipant(1, 0, 0, 0));
		p.addParticipant(new LinearParticipant(2, 1, 2, 10));
		p.addLink(0, 1, 2);
		p.addLink(1, 2, 2);
		return p;
	}

	private static Assignment units(Problem p, int... units) {
		Assignment a = new Assignment();
		for (int i = 0; i < units.length; i++) {
			a.put(p.getLinks().get(i), units[i]);
		}
		return a;
	}

	@Test
	public void evalValuesTheNetInflowOfEveryParticipant() {
		Problem p = chain();
		// the seller is the source of link 0: state -2; the mediator passes the units on
		assertEquals(4.0, p.eval(units(p, 2, 2)), 1e-12);
		// links the assignment lacks carry 0
		assertEquals(0.0, p.eval(new Assignment()), 0);
		// the mediator keeps one unit: no such state
		assertEquals(Double.NEGATIVE_INFINITY, p.eval(units(p, 2, 1)), 0);
		// units against the link's direction: the seller would buy
		assertEquals(Double.NEGATIVE_INFINITY, p.eval(units(p, -1, -1)), 0);
	}

	@Test
	public void evalScoresALargerProblemsAssignmentOnItsOwnParticipants() {
		Problem small = new Problem();
		small.addParticipant(new LinearParticipant(0, 1, 2, -8));
		Problem larger = chain();
		// participant 0 matched by id, the other links' ends are not this problem's
		assertEquals(-16.0, small.eval(units(larger, 2, 2)), 1e-12);
	}

	@Test
	public void indexIteratorGoesThroughEveryCombination() {
		List<Set<Integer>> domains = Arrays.asList(new TreeSet<>(Arrays.asList(-1, 0, 1)), new TreeSet<>(Arrays.asList(5)),
				new TreeSet<>(Arrays.asList(2, 3)));
		IndexIterator it = new IndexIterator(domains);
		Set<List<Integer>> seen = new HashSet<>();
		while (it.hasNext()) {
			seen.add(it.next());
		}
		assertEquals(6, seen.size());
		assertEquals(true, seen.contains(Arrays.asList(1, 5, 2)));
		assertEquals(false, new IndexIterator(Arrays.asList(new TreeSet<>(Arrays.asList(1)), new TreeSet<Integer>())).hasNext());
	}
}

/*
 * Tests the OPF code: how OPFParticipant turns a discrete unit or a continuous generator into a
 * valuation over states, and how TXTInstanceParser rounds valuations and line capacities. It
 * checks that exporting to JSON and parsing back gives the same participants. It also checks that
 * the converter, the parser and SolverRealNetworks programs reach one eval for every solver type
 * and both values of the last argument.
 */
package seas2.opf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

import seas.Programs;
import seas2.core.Link;
import seas2.core.Problem;
import seas2.experiments.SolverRealNetworks;
import seas2.opf.io.JSONInstanceExporter;
import seas2.opf.io.JSONInstanceParser;
import seas2.opf.io.TXT2JSONConverter;
import seas2.opf.io.TXTInstanceParser;

public class PowerNetworkTest {

	/**
	 * The text instance that all tests read: the nodes and lines of examples/opf.
	 */
	private static final File NODES = new File("examples/opf/nodes.txt"), LINES = new File("examples/opf/lines.txt");

	@Test
	public void aDiscreteUnitRunsAtMaxOrNotAtAll() {
		OPFParticipant unit = new OPFParticipant(7, 30, -10.0, 1, 10);
		assertEquals(2, unit.getValuation().size());
		assertEquals(-300.0, unit.getValuation().get(-3), 1e-9);
		assertEquals(0.0, unit.getValuation().get(0), 0);
		// a continuous generator has no idle state
		OPFParticipant generator = new OPFParticipant(8, 15, 50, -20, 1, 10);
		assertEquals(2, generator.getMin());
		assertEquals(null, generator.getValuation().get(0));
		assertEquals(-1000.0, generator.getValuation().get(-5), 1e-9);
	}

	@Test
	public void valuesAndCapacitiesAreRoundedToGrains() {
		Problem p = TXTInstanceParser.parse(NODES, LINES, 1, 10);
		// substation 0 takes its load of 10 as one grain
		assertEquals(0.0, p.getParticipants().get(0).getValuation().get(1), 0);
		Link generator = p.getLinks().get(0), line01 = p.getLinks().get(3), line12 = p.getLinks().get(4);
		assertEquals(5, generator.capacity);
		assertEquals("y_0_1", line01.toString());
		// 45 and 55 over 10, rounded half up
		assertEquals(5, line01.capacity);
		assertEquals(6, line12.capacity);
	}

	@Test
	public void theJSONRoundTripGivesTheSameParticipants() throws Exception {
		// The same 0.9 and 10 go to both parsers, so the round trip compares participants built
		// the same way.
		Problem p = TXTInstanceParser.parse(NODES, LINES, 0.9, 10);
		File json = new File(Programs.examples(), "net.json");
		JSONInstanceExporter.export(p, json);
		Problem back = JSONInstanceParser.parse(json, 0.9, 10);
		// Compares each participant's states and their values, with a tolerance on the values,
		// before the whole string forms.
		for (int i = 0; i < p.getParticipants().size(); i++) {
			OPFParticipant a = (OPFParticipant) p.getParticipants().get(i);
			OPFParticipant b = (OPFParticipant) back.getParticipants().get(i);
			assertEquals(a.getId(), b.getId());
			assertEquals(a.isDiscrete(), b.isDiscrete());
			assertEquals(a.getValuation().keySet(), b.getValuation().keySet());
			for (int state : a.getValuation().keySet()) {
				assertEquals(a.getValuation().get(state), b.getValuation().get(state), 1e-9);
			}
		}
		assertEquals(p.toString(), back.toString());
	}

	@Test
	public void theProgramsConvertParseAndSolve() throws Exception {
		File dir = Programs.examples("opf");
		String json = new File(dir, "net.json").getPath();
		TXT2JSONConverter.main(new String[] { NODES.getPath(), LINES.getPath(), json });
		assertEquals(6, new JSONObject(Files.readString(new File(json).toPath())).getJSONArray("nodes").length());
		String printed = Programs.output(() -> TXTInstanceParser.main(new String[] { NODES.getPath(), LINES.getPath(), "1", json }));
		assertTrue(printed, printed.contains("y_1_2 capacity 55"));
		// Every solver type runs twice, with last argument 1 and then 10, and each run writes its
		// results to its own JSON file.
		for (String d : new String[] { "1", "10" }) {
			for (SolverRealNetworks.SolverType st : SolverRealNetworks.SolverType.values()) {
				String out = new File(dir, st + d + ".json").getPath();
				SolverRealNetworks.main(new String[] { new File(dir, "opf").getPath(), json, st.name(), out, d });
				// generators at 50 and 30, the consumer takes 50 at 1048.94
				assertEquals(st + d, 51147.0, new JSONObject(Files.readString(new File(out).toPath())).getDouble("eval"), 1e-6);
			}
		}
	}

}

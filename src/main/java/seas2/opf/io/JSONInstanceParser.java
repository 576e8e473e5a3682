package seas2.opf.io;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import seas2.core.Problem;
import seas2.opf.OPFParticipant;

/**
 * Reads what JSONInstanceExporter writes. Its values are in grains, so min and max are multiplied
 * back by the discretisation and the cost divided by it before the discretising OPFParticipant
 * constructors take them.
 */
public class JSONInstanceParser {

	public static Problem parse(File file, double gamma, double discretisation) {
		JSONObject json = seas.io.JSONInstanceParser.read(file);
		Problem problem = new Problem();
		JSONArray nodes = json.getJSONArray("nodes");
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			int min = (int) Math.round(n.getInt("min") * discretisation);
			int max = (int) Math.round(n.getInt("max") * discretisation);
			double cost = n.getDouble("cost") / discretisation;
			problem.addParticipant(n.getInt("isDiscrete") == 1
					? new OPFParticipant(n.getLong("id"), max, cost, gamma, discretisation)
					: new OPFParticipant(n.getLong("id"), min, max, cost, gamma, discretisation));
		}
		seas2.nonlinear.io.JSONInstanceParser.addLinks(problem, json);
		return problem;
	}
}

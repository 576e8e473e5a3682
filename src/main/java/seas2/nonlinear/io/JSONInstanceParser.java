package seas2.nonlinear.io;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import seas2.core.Problem;
import seas2.nonlinear.NonLinearParticipant;

/**
 * Reads a node-link JSON instance (nodes with id, min, max and cost, links with source, target
 * and capacity) into a problem of NonLinearParticipants.
 */
public class JSONInstanceParser {

	public static Problem parse(File file, double gamma) {
		JSONObject json = seas.io.JSONInstanceParser.read(file);
		Problem problem = new Problem();
		JSONArray nodes = json.getJSONArray("nodes");
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			problem.addParticipant(new NonLinearParticipant(n.getLong("id"), n.getInt("min"), n.getInt("max"),
					n.getDouble("cost"), gamma));
		}
		addLinks(problem, json);
		return problem;
	}

	public static void addLinks(Problem problem, JSONObject json) {
		JSONArray links = json.getJSONArray("links");
		for (int i = 0; i < links.length(); i++) {
			JSONObject l = links.getJSONObject(i);
			problem.addLink(l.getLong("source"), l.getLong("target"), l.getInt("capacity"));
		}
	}
}

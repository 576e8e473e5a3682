package seas3.io;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import seas3.core.IntervalLinearValuation;
import seas3.core.Participant;
import seas3.core.PiecewiseLinearValuation;
import seas3.core.Problem;

/**
 * Reads a node-link JSON network: every node has an id and a valuation, a list of
 * [start, end, slope, intercept] pieces (start == end for a discrete point); every link a source,
 * a target and a capacity.
 */
public class JSONInstanceParser {

	public static Problem parse(File file) {
		JSONObject json = seas.io.JSONInstanceParser.read(file);
		Problem problem = new Problem();
		JSONArray nodes = json.getJSONArray("nodes");
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			PiecewiseLinearValuation plv = new PiecewiseLinearValuation();
			JSONArray pieces = n.getJSONArray("valuation");
			for (int k = 0; k < pieces.length(); k++) {
				JSONArray p = pieces.getJSONArray(k);
				plv.add(new IntervalLinearValuation(p.getDouble(0), p.getDouble(1), p.getDouble(2), p.getDouble(3)));
			}
			problem.addParticipant(new Participant(n.getLong("id"), plv));
		}
		JSONArray links = json.getJSONArray("links");
		for (int i = 0; i < links.length(); i++) {
			JSONObject l = links.getJSONObject(i);
			problem.addLink(l.getLong("source"), l.getLong("target"), l.getDouble("capacity"));
		}
		return problem;
	}
}

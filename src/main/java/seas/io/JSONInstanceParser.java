package seas.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import seas.core.Participant;

/**
 * Reads a node-link JSON instance: one participant per node, and every link makes each of its
 * ends a neighbor of the other.
 */
public final class JSONInstanceParser {

	public static List<Participant> parse(File file) {
		JSONObject json = read(file);
		List<Participant> participants = new ArrayList<>();
		HashMap<Long, Participant> byId = new HashMap<>();
		JSONArray nodes = json.getJSONArray("nodes");
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			Participant p = new Participant(n.getLong("id"), n.getInt("min"), n.getInt("max"), n.getDouble("cost"));
			participants.add(p);
			byId.put(p.id, p);
		}
		JSONArray links = json.getJSONArray("links");
		for (int i = 0; i < links.length(); i++) {
			JSONObject l = links.getJSONObject(i);
			Participant source = byId.get(l.getLong("source"));
			Participant target = byId.get(l.getLong("target"));
			source.addNeighbor(target);
			target.addNeighbor(source);
		}
		return participants;
	}

	/**
	 * Reads the whole file as one JSON object; a file that cannot be read ends the program with
	 * an unchecked exception.
	 */
	public static JSONObject read(File file) {
		try {
			return new JSONObject(new String(Files.readAllBytes(file.toPath())));
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read instance " + file, e);
		}
	}
}

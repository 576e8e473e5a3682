/*
 * Writes each link of an assignment under the ids of its source and dest, either as a JSON object
 * whose assignment array holds one source/target/value object per link, or as CSV rows under a
 * header. The order follows the map's iteration. Both go through write, which replaces any
 * existing file.
 */
package seas2.core.io;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import seas2.core.Assignment;
import seas2.core.Link;

/**
 * Writes the units of every link of an assignment.
 */
public class AssignmentExporter {

	public static void exportAssignmentToJSON(Assignment a, String path) {
		JSONArray links = new JSONArray();
		for (Map.Entry<Link, Integer> e : a.entrySet()) {
			// The value keeps its sign, so a negative value means units flow from target to
			// source.
			links.put(new JSONObject().put("source", e.getKey().source.getId()).put("target", e.getKey().dest.getId())
					.put("value", e.getValue()));
		}
		write(new JSONObject().put("assignment", links).toString(), path);
	}

	public static void exportAssignmentToCSV(Assignment a, String path) {
		StringBuilder csv = new StringBuilder("source,target,value\n");
		for (Map.Entry<Link, Integer> e : a.entrySet()) {
			csv.append(e.getKey().source.getId()).append(',').append(e.getKey().dest.getId()).append(',')
					.append(e.getValue()).append('\n');
		}
		write(csv.toString(), path);
	}

	/**
	 * An I/O failure becomes an UncheckedIOException; try-with-resources closes the writer either
	 * way.
	 */
	private static void write(String text, String path) {
		try (FileWriter w = new FileWriter(path)) {
			w.write(text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

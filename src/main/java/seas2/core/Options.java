package seas2.core;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parameters of a solver, and its results.
 */
public class Options extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * Writes one JSON object: a finite number as a number, anything else as its text.
	 */
	public void saveToJSON(String path) {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> e : entrySet()) {
			Object v = e.getValue();
			boolean number = v instanceof Number && Double.isFinite(((Number) v).doubleValue());
			json.put(e.getKey(), number ? v : String.valueOf(v));
		}
		try (FileWriter w = new FileWriter(path)) {
			w.write(json.toString(2));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

package seas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs the programs as their README commands do: in a folder of their own, or in this JVM with
 * their printed output caught.
 */
public class Programs {

	public interface Main {
		void run() throws Exception;
	}

	/**
	 * Runs main in this JVM and returns what it printed on the standard output.
	 */
	public static String output(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream caught = new ByteArrayOutputStream();
		System.setOut(new PrintStream(caught, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return caught.toString();
	}

	/**
	 * A new folder holding copies of the given files and folders of examples/.
	 */
	public static File examples(String... names) throws IOException {
		Path dir = Files.createTempDirectory("seas");
		for (String name : names) {
			Path from = Paths.get("examples", name);
			try (Stream<Path> paths = Files.walk(from)) {
				for (Path p : (Iterable<Path>) paths::iterator) {
					Path to = dir.resolve(from.getParent().relativize(p));
					Files.createDirectories(to.getParent());
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return dir.toFile();
	}

	/**
	 * Runs a main class in another JVM with dir as working folder; returns its exit code followed
	 * by everything it printed.
	 */
	public static String run(File dir, Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String printed = new String(p.getInputStream().readAllBytes());
		return p.waitFor() + "\n" + printed;
	}
}

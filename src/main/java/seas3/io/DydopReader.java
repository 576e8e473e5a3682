/*
 * Builds a Problem from two comma-separated files in a directory. Each row of nodes.txt becomes a
 * participant whose valuation covers its possible consumption, and each row of lines.txt becomes a
 * link with a capacity between two participants. The node file must be read first because link
 * rows name participants by the ids given out in that pass.
 */
package seas3.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import seas3.core.IntervalLinearValuation;
import seas3.core.Participant;
import seas3.core.PiecewiseLinearValuation;
import seas3.core.Problem;
import seas3.util.MathUtil;

public class DydopReader {

	/**
	 * Reads nodes.txt and lines.txt under p and skips the header line of each. An IOException is
	 * thrown on as unchecked. Participant ids run 0, 1, 2… in
	 * nodes.txt row order, and lines.txt refers to those ids.
	 */
	public static Problem parse(Path p) {
		Problem problem = new Problem();
		long participantId = 0;
		File nodes = p.resolve("nodes.txt").toFile();
		try (BufferedReader br = new BufferedReader(new FileReader(nodes))) {
			String line;
			br.readLine();
			while ((line = br.readLine()) != null) {
				String[] components = line.split(",");
				// Column 3 equal to 0 selects a discrete list of colon-separated offsets, and any
				// other integer selects a min:max range; columns 0 and 1 hold the load and the
				// carbon intensity.
				boolean isDiscrete = Integer.parseInt(components[3]) == 0;
				double load = Double.parseDouble(components[0]);
				double carbonIntensity = Double.parseDouble(components[1]);
				PiecewiseLinearValuation plv = new PiecewiseLinearValuation();
				String[] values = components[2].split(":");
				if (isDiscrete) {
					double[] dvalues = new double[values.length];
					double[] prices = new double[values.length];
					for (int i = 0; i < values.length; i++) {
						dvalues[i] = Double.parseDouble(values[i]);
						// Each offset is priced before the load is added, e.g. load 2, intensity
						// 0.5 and offsets 0:1 give points 2 and 3 with prices 0 and -0.5.
						prices[i] = -carbonIntensity * dvalues[i];
						dvalues[i] += load;
						// to get rid of numerical errors
						dvalues[i] = MathUtil.round(dvalues[i]);
					}

					plv = PiecewiseLinearValuation.discrete(dvalues, prices);

				} else {
					double min = Double.parseDouble(values[0]);
					double max = Double.parseDouble(values[1]);
					min += load;
					max += load;
					// E.g. load 2, intensity 0.5 and range -1:1 give domain [1, 3], slope -0.5 and
					// intercept 1.
					double intercept = carbonIntensity * load;
					IntervalLinearValuation ilv = new IntervalLinearValuation(MathUtil.round(min), MathUtil.round(max),
							-carbonIntensity, intercept);

					// The single interval piece is added to the new valuation created above.
					plv.add(ilv);
				}

				Participant participant = new Participant(participantId++, plv);
				problem.addParticipant(participant);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		File lines = p.resolve("lines.txt").toFile();

		try (BufferedReader br = new BufferedReader(new FileReader(lines))) {
			String line;
			br.readLine();
			while ((line = br.readLine()) != null) {
				String[] components = line.split(",");
				long pId1 = Long.parseLong(components[0]);
				long pId2 = Long.parseLong(components[1]);
				double capacity = Double.parseDouble(components[2]);
				// Links are stored with the smaller id first, so the row 5,3,10 becomes addLink(3,
				// 5, 10).
				if (pId1 < pId2)
					problem.addLink(pId1, pId2, capacity);
				else
					problem.addLink(pId2, pId1, capacity);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return problem;
	}

}

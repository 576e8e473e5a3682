package seas.experiments;

import java.util.ArrayList;

/**
 * A collection of ResultPoints, offering some additional features such as average, max, min and standard deviation values.
 */
public class ResultPointSeries extends ArrayList<ResultPoint> {
	private static final long serialVersionUID = 1L;
	/**
	 * One row per size: size, then the average, deviation, min and max groups in that order, each
	 * with step, time, diff, messages and transactions, as main writes them.
	 */
	static final public String HEADER = "size,average_step,average_time,average_diff,average_messages,average_transactions,deviation_step,deviation_time,deviation_diff,deviation_messages,deviation_transactions,min_step,min_time,min_diff,min_messages,min_transactions,max_step,max_time,max_diff,max_messages,max_transactions";
	/**
	 * Same columns as HEADER, with branching and depth added after size.
	 */
	static final public String HEADER_BALANCED = "size,branching,depth,average_step,average_time,average_diff,average_messages,average_transactions,deviation_step,deviation_time,deviation_diff,deviation_messages,deviation_transactions,min_step,min_time,min_diff,min_messages,min_transactions,max_step,max_time,max_diff,max_messages,max_transactions";

	/**
	 * Compute the average value for all ResultPoints in this collection. Fields of the returned ResultPoint are averages of the corresponding fields of all ResultPoints of this collection.
	 */
	public ResultPoint average() {
		ResultPoint average = null;
		if (size() > 0) {
			int count = 1;
			average = get(0);
			for (int i = 1; i < size(); i++) {
				average = average.add(get(i));
				count++;
			}
			// The sum of all points is divided by the point count n.
			average = average.divide(count);
			return average;
		}
		return average;
	}

	/**
	 * Compute a ResultPoint storing the minimum values out of all ResultPoint of this collection.
	 */
	public ResultPoint min() {
		ResultPoint min = null;
		if (size() > 0) {
			// A copy, so that no element changes.
			min = get(0).divide(1);
			for (int i = 1; i < size(); i++) {
				min.step = Math.min(min.step, get(i).step);
				min.limit = Math.min(min.limit, get(i).limit);
				min.eval = Math.min(min.eval, get(i).eval);
				min.time = Math.min(min.time, get(i).time);
				min.opt = Math.min(min.opt, get(i).opt);
				min.diff = Math.min(min.diff, get(i).diff);
				min.messages = Math.min(min.messages, get(i).messages);
				min.transactions = Math.min(min.transactions, get(i).transactions);
			}
			return min;
		}
		return min;
	}

	/**
	 * Compute a ResultPoint storing the maximum values out of all ResultPoint of this collection.
	 */
	public ResultPoint max() {
		ResultPoint max = null;
		if (size() > 0) {
			max = get(0).divide(1);
			for (int i = 1; i < size(); i++) {
				max.step = Math.max(max.step, get(i).step);
				max.limit = Math.max(max.limit, get(i).limit);
				max.eval = Math.max(max.eval, get(i).eval);
				max.time = Math.max(max.time, get(i).time);
				max.opt = Math.max(max.opt, get(i).opt);
				max.diff = Math.max(max.diff, get(i).diff);
				max.messages = Math.max(max.messages, get(i).messages);
				max.transactions = Math.max(max.transactions, get(i).transactions);
			}
			return max;
		}
		return max;
	}

	/**
	 * Compute the standard deviation for each ResultPoint fields of this collection.
	 */
	public ResultPoint deviation() {
		// sqrt(sigma((Xi-M)^2)/n)
		ResultPoint deviation = null;
		ResultPointSeries inter = new ResultPointSeries();
		if (size() > 0) {
			ResultPoint average = average();
			for (int i = 0; i < size(); i++) {
				inter.add(get(i).sub(average));
			}
			for (int i = 0; i < size(); i++) {
				inter.set(i, inter.get(i).pow(2.0));
			}
			// inter holds one squared offset per point, so its average divides by n.
			deviation = inter.average().sqrt();
			return deviation;
		}
		return deviation;
	}

}

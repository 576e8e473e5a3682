/*
 * Ranks numbers so that larger ones win, using Math.max and Double.compare; its inverse is
 * Minimize.
 */
package ims;

/**
 * Max operator that prefers larger values.
 */
public class Maximize implements MaxOperator {

	@Override
	public MaxOperator inverse() {
		return new Minimize();
	}
	
	@Override
	public double max(double value1, double value2) {
		return Math.max(value1, value2);
	}
	
	@Override
	public int compare(double value1, double value2) {
		return Double.compare(value1, value2);
	}

	@Override
	public double getWorstValue() {
		// Negative infinity ranks below any other double under compare.
		return Double.NEGATIVE_INFINITY;
	}

}

/*
 * Ranks numbers so that smaller ones win; its inverse is Maximize.
 */
package ims;

/**
 * Max operator that prefers smaller values.
 */
public class Minimize implements MaxOperator {
	
	@Override
	public MaxOperator inverse() {
		return new Maximize();
	}

	@Override
	public double max(double value1, double value2) {
		return Math.min(value1, value2);
	}
	@Override
	public int compare(double value1, double value2) {
		// Negating the natural order makes smaller values rank higher: compare(1.0, 2.0) is
		// positive.
		return -Double.compare(value1, value2);
	}
	@Override
	public double getWorstValue() {
		return Double.POSITIVE_INFINITY;
	}
}

package ims;

public interface MaxOperator {

	/**
	 * Returns an operator with the opposite preference.
	 */
	public MaxOperator inverse();

	/**
	 * Returns the preferred one of the two values.
	 * 
	 * @param value1
	 * @param value2
	 */
	double max(double value1, double value2);

	/**
	 * returns a negative, zero or positive number based on the comparison.
	 * Just like Double.compare().
	 * 
	 * @param value1
	 * @param value2
	 */
	int compare(double value1, double value2);

	/**
	 * Value that every other value beats under compare.
	 */
	double getWorstValue();
}

package seas.factors;

/**
 * This Factor is responsible of ensuring that the total power of the consumer is provided by the sum all its producers.
 */
public class ConsumerValidFactor<T> extends ValidatorFactor<T> {

	/**
	 * The given consumer variable must equal the sum of the other neighbors.
	 */
	public ConsumerValidFactor(T valid) {
		super(valid);
	}
}

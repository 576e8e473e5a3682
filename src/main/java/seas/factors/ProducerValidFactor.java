package seas.factors;

/**
 * This Factor is responsible of ensuring that the total power provided by the producer is consumed by all its consumers.
 */
public class ProducerValidFactor<T> extends ValidatorFactor<T> {

	/**
	 * The given producer variable must equal the sum of the other neighbors.
	 */
	public ProducerValidFactor(T producer) {
		super(producer);
	}

}

package seas2.maxsum;

import java.util.List;

/**
 * The factor of a participant whose valuation is linear in one direction: it sends each link the
 * valuation of that link's units alone.
 */
public class OneWayFactor extends ProsumerFactor {

	public OneWayFactor(String name, MSValuation valuation) {
		super(name, valuation);
	}

	@Override
	MSValuation message(int j, List<MSValuation> received) {
		return toLink(j, new MSValuation(valuation));
	}
}

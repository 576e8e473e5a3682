package seas2.maxsum;

import java.util.List;

/**
 * A participant factor that finds its messages by max-convolution, one link at a time.
 */
public class FastProsumerFactor extends ProsumerFactor {

	public FastProsumerFactor(String name, MSValuation valuation) {
		super(name, valuation);
	}

	@Override
	MSValuation message(int j, List<MSValuation> received) {
		MSValuation m = valuation;
		for (int i = 0; i < links.size(); i++) {
			if (i != j) {
				m = m.aggregateBeliefs(inflow(i, received.get(i)).negate());
			}
		}
		return toLink(j, m);
	}
}

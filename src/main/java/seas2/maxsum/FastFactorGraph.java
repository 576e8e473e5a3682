/*
 * Factor graph that builds each participant factor from a copy of its valuation, with every value
 * shifted by at most ±5E-7 from a generator seeded with 1. OneWay participants get a OneWayFactor
 * named "b"+id, and all others get a FastProsumerFactor named "p"+id.
 */
package seas2.maxsum;

import seas2.core.OneWay;
import seas2.core.Participant;
import seas2.core.Problem;

public class FastFactorGraph extends FactorGraph {

	public FastFactorGraph(Problem problem) {
		super(problem);
	}

	@Override
	protected ProsumerFactor makeParticipantFactor(Participant p) {
		String name = ((p instanceof OneWay) ? "b" : "p") + p.getId();
		
		System.out.println("Creating participant " + name);
		
		MSValuation valuation = new MSValuation(p.getValuation());
		valuation.addNoise(1E-6);
		
		ProsumerFactor f;
		if(p instanceof OneWay) {
			f = new OneWayFactor(name, valuation);
		} else {
			f = new FastProsumerFactor(name, valuation);
		}
		
		return f;
	}
}

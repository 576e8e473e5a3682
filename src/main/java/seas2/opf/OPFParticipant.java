package seas2.opf;

import seas2.core.MaxUnit;
import seas2.core.MinUnit;
import seas2.core.Participant;
import seas2.core.UnitCost;

/**
 * Node in an optimal power flow or smart grid  problem. Each node with positive unit cost
 * is a generation node, otherwise a consumer node
 * Maximum and minimum values are represented in multiples of a common grain/therefore represent integers
 * 
 *
 */
public class OPFParticipant extends Participant implements  UnitCost, MaxUnit, MinUnit {

	/**
	 * Values are in multiples of the discretisation grain. Discrete participants keep min equal to
	 * max.
	 */
	private int min, max;  
	private double unitCost;
	/** If the setting is the unit commitment setting
	 * Indicates whether this participant can only produce 
	 * power at min if it produces at all, or at all values
	 * in [min, max]*/
	
	private boolean isDiscrete = false;   
	
	/** Creates a participant for the nonlinear setting: no discretisation is applied*/ 
	
	public OPFParticipant(long id, int min, int max, double unitCost, double gamma) {
		// The valuation gets the unscaled min, max and cost. Only the fields below are rescaled.
		super(id, new OPFValuation(min, max, unitCost, gamma));

		this.min = min;
		this.max = max;
		this.unitCost = unitCost;
	}

	/** Creates a participant for the nonlinear setting, under a given discretisation */ 
	
	public OPFParticipant(long id, int min, int max, double unitCost, double gamma, double discretisation) {
		super(id, new OPFValuation(min, max, unitCost, gamma, discretisation));

		// int divided by double gives a fractional quotient that is then rounded: min 15 with
		// discretisation 10 gives 1.5, which becomes 2. The long-to-int parse throws
		// NumberFormatException if the result exceeds int range.
		this.min = Integer.parseInt(""+Math.round(min/discretisation)); 

		this.max = Integer.parseInt(""+Math.round(max/discretisation)); 

		// The cost is scaled per grain: cost 3 with discretisation 10 gives 30.
		this.unitCost = unitCost * discretisation;
	}

	/** Creates a participant for the discrete (commitment) setting: no discretisation is applied*/ 

	public OPFParticipant(long id, int max, double unitCost, double gamma) {
		super(id, new OPFDiscreteValuation(max, max, unitCost, gamma));
		isDiscrete = true;

		// Setting min equal to max means the participant produces at max or not at all.
		this.min = max;
		this.max = max;
		this.unitCost = unitCost;
	}

	
	/** Creates a participant for the discrete (commitment) setting, under given a discretisation*/
	
	public OPFParticipant(long id, int max, double unitCost, double gamma,
			double discretisation) {
		super(id, new OPFDiscreteValuation(max, max, unitCost, gamma, discretisation));
		isDiscrete = true;

		// max is computed first because min copies the already scaled value.
		this.max = Integer.parseInt(""+Math.round(max/discretisation)); 
		this.min = this.max;

		this.unitCost = unitCost * discretisation;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public int getMin() {
		return min; 
	}

	@Override
	public double getUnitCost() {
		return unitCost;
	}
	
	public boolean isDiscrete() {
		return isDiscrete;
	}
	
}

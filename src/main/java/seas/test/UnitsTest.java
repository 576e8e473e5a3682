/*
 * Runs the same hand-built message-passing procedure as Main, but on a smaller graph of five
 * variables and six factors. Two producer sides, x1 and x2, each have a cost factor and a
 * producer-validity factor. One consumer side, z1, has a cost factor and a consumer-validity
 * factor. The variables y11 and y21 connect pv1 and pv2 to that single consumer factor. After ten
 * rounds of running factors and then variables, each variable's summed belief is printed.
 */
package seas.test;

import ims.Belief;
import ims.CommunicationAdapter;
import ims.DirectCommunicationAdapter;
import ims.Factor;
import ims.MaxOperator;
import ims.Maximize;
import ims.factors.VariableFactor;

import java.util.ArrayList;
import java.util.List;

import seas.factors.ConsumerValidFactor;
import seas.factors.CostFactor;
import seas.factors.ProducerValidFactor;
import seas.factors.RangedVariableFactor;

/*
 * Warning: this test is intended only for checking if this particular formation of 
 * graph is working
 */
public class UnitsTest {
	/**
	 * Fixed round count. The loop never stops early.
	 */
	public static final int MAX_ITER = 10;
	/**
	 * Shared by every node through init.
	 */
	public static final MaxOperator op = new Maximize();
	
	public static void main(String []args){

		// Separate lists let the loop run factors and variables in distinct phases.
		List<Factor> variables = new ArrayList<>();
		List<Factor> factors = new ArrayList<>();
		
		VariableFactor x1 = new RangedVariableFactor<>(1, 3);
		VariableFactor x2 = new RangedVariableFactor<>(1, 1);
		VariableFactor y11 = new RangedVariableFactor<>(1, 3);
		VariableFactor y21 = new RangedVariableFactor<>(1, 1);
		VariableFactor z1 = new RangedVariableFactor<>(1, 3);
		
		CostFactor vx1 = new CostFactor<>(1, 3, -5.0);
		CostFactor vx2 = new CostFactor<>(1, 1, -2.0);
		CostFactor vz1 = new CostFactor<>(1, 3, 6.0);
		ProducerValidFactor pv1 = new ProducerValidFactor<>(x1);
		ProducerValidFactor pv2 = new ProducerValidFactor<>(x2);
		ConsumerValidFactor cv1 = new ConsumerValidFactor<>(z1);
		
		// Every neighbour link is made before init runs, so the graph structure is complete before
		// any node runs.
		makeNeighbors(x1, vx1);
		makeNeighbors(x1, pv1);
		
		makeNeighbors(x2, vx2);
		makeNeighbors(x2, pv2);
		
		// Both y variables attach to cv1, so that one consumer factor sees messages from both
		// producer paths.
		makeNeighbors(y11, pv1);
		makeNeighbors(y11, cv1);
		
		makeNeighbors(y21, pv2);
		makeNeighbors(y21, cv1);
		
		makeNeighbors(z1, vz1);
		makeNeighbors(z1, cv1);
		
		DirectCommunicationAdapter dca = new DirectCommunicationAdapter();
		init(x1, "x1", dca, op, variables);
		init(x2, "x2", dca, op, variables);
		init(y11, "y11", dca, op, variables);
		init(y21, "y21", dca, op, variables);
		init(z1, "z1", dca, op, variables);
		init(vx1, "vx1", dca, op, factors);
		init(vx2, "vx2", dca, op, factors);
		init(vz1, "vz1", dca, op, factors);
		init(pv1, "pv1", dca, op, factors);
		init(pv2, "pv2", dca, op, factors);
		init(cv1, "cv1", dca, op, factors);
		

		// Factors run first in each round, then variables.
		for(int iter = 0; iter < MAX_ITER; iter++){
			for(Factor f : factors){
				f.run();
			}
			for(Factor f : variables){
				f.run();
			}
		}

		// The check always holds here because only variable factors were added, and it guards the
		// cast.
		for(Factor f : variables){
			if(f instanceof VariableFactor){
				VariableFactor vf = (VariableFactor) f;
				printBelief(vf);
			}
		}
		
		
	}


	/**
	 * Combines the messages from all neighbours, starting from a void belief.
	 */
	private static void printBelief(VariableFactor vf) {
		Belief b = Belief.makeVoidBelief();
		for(Object of: vf.getNeighbors()){
			b = Belief.sumBeliefs(b, vf.getMessage(of));
		}
		System.out.println("Belief for variable: " + vf.getName() + " is " + b);
		
	}


	/**
	 * Symmetric link so each factor knows the other.
	 */
	private static void makeNeighbors(Factor f1, Factor f2) {
		f1.addNeighbor(f2);
		f2.addNeighbor(f1);
	}

	/**
	 * Sets the node's identity to itself, attaches the adapter and operator, adds it to the given
	 * list and then names it.
	 */
	private static void init(Factor f, String name, CommunicationAdapter comm, MaxOperator op, List<Factor> factors){
		
		f.setIdentity(f);
		f.setCommunicationAdapter(comm);
		f.setMaxOperator(op);
		
		factors.add(f);
		
		f.setName(name);
		
		
	}

}

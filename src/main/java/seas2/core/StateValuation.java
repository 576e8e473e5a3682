package seas2.core;

import java.util.HashMap;

/**
 * State valuation of one participant. It associates a valuation value to each 
 * state of a multi-state participant.
 *     
 *
 */
public class StateValuation extends HashMap<Integer,Double> {
    
}

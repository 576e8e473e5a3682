package seas.experiments;

import java.util.Random;

import seas2.core.StateValuation;

public class RandomValuation extends StateValuation {

    public static final Random randomGenerator = new Random(1);



    /**
     * Stores 2*capacity+1 states with values in [0, 1). For example, capacity 10 gives 21 states.
     */
    public RandomValuation(int capacity) {
        // random values for every state from -capacity to capacity
        for (int i = -capacity; i <= capacity; i++) {
            put(i, randomGenerator.nextDouble());
        }
    }
}

/*
 * Declares an empty class with no members or behaviour.
 */
package seas3.core;

public class RandomILVAggregation {
}

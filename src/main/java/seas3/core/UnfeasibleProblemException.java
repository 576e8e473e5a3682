/*
 * A checked exception with no fields or messages of its own.
 */
package seas3.core;

public class UnfeasibleProblemException extends Exception {

}

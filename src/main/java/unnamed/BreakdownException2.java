/*
 * Unchecked exception without state, caught around many breakdown panel steps.
 */
package unnamed;

public class BreakdownException2 extends RuntimeException {
}

/*
 * Unchecked exception with no members; SelectionState2.selectNew catches it, then answers null.
 */
package unnamed;

public class StateException3 extends RuntimeException {
}

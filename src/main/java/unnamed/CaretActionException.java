/*
 * Unchecked exception with no added members, caught around caret action setup.
 */
package unnamed;

public class CaretActionException
        extends RuntimeException {
}

/*
 * Unchecked exception caught and ignored throughout AutoScroller's methods.
 */
package unnamed;

public class AutoScrollException extends RuntimeException {
}

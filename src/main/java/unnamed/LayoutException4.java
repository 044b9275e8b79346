/*
 * Unchecked exception type declaring no members beyond those RuntimeException supplies.
 */
package unnamed;

public class LayoutException4 extends RuntimeException {
}

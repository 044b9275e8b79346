/*
 * Unchecked exception with no members; the key handler catches and ignores it.
 */
package unnamed;

public class KeyHandlerException  extends RuntimeException {
}

/*
 * Unchecked exception with no members; clipboard methods catch it and quietly give up.
 */
package unnamed;

public class StripboardClipboardException  extends RuntimeException {
}

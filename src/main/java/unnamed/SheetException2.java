/*
 * Unchecked exception with no members; SheetView methods catch it, some returning null.
 */
package unnamed;

public class SheetException2 extends RuntimeException {
}

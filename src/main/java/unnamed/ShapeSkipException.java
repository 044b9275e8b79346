/*
 * An unchecked exception with no members; the line loaders catch it to stop quietly.
 */
package unnamed;

public class ShapeSkipException
    extends RuntimeException {
}

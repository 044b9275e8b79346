/*
 * Unchecked exception that RotatingGraphics catches and ignores around transform changes.
 */
package unnamed;

public class TransformException extends RuntimeException {
}

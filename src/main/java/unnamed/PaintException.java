/*
 * Unchecked exception; FlagPaints methods catch it and return null.
 */
package unnamed;

public class PaintException extends RuntimeException {
}

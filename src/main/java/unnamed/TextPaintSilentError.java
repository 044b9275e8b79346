/*
 * A RuntimeException subclass that adds no fields or methods.
 */
package unnamed;

public class TextPaintSilentError extends RuntimeException {
}

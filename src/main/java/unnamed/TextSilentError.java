/*
 * An unchecked exception whose class body is empty.
 */
package unnamed;

public class TextSilentError extends RuntimeException {
}

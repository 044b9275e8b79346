/*
 * Unchecked exception with no message, caught by PreviewLabel's getImage and static initializer.
 */
package unnamed;

public class PreviewException extends RuntimeException {
}

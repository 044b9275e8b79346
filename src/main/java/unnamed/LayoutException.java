/*
 * Unchecked exception with nothing beyond what RuntimeException already provides.
 */
package unnamed;

public class LayoutException extends RuntimeException {
}

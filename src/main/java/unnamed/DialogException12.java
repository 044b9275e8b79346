/*
 * Unchecked exception that StripDesignPanel methods catch to return a fallback value.
 */
package unnamed;

public class DialogException12
    extends RuntimeException {
}

/*
 * Unchecked exception with no message; DoodElementInfo's setters ignore it and its lookups return
 * null.
 */
package unnamed;

public class DoodElementException extends RuntimeException {
}

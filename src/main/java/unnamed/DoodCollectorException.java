/*
 * Unchecked exception with no message; DoodCollector's methods catch it and return null.
 */
package unnamed;

public class DoodCollectorException extends RuntimeException {
}

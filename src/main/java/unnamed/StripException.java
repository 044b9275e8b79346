/*
 * Unchecked exception with no message, caught by ImageSourceStrip's delegating methods, which then
 * return a default.
 */
package unnamed;

public class StripException extends RuntimeException {
}

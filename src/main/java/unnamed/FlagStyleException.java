/*
 * Unchecked exception the row style catches, returning null instead.
 */
package unnamed;

public class FlagStyleException extends RuntimeException {
}

/*
 * Unchecked exception the flag table model catches, returning null or skipping work.
 */
package unnamed;

public class FlagTableException extends RuntimeException {
}

/*
 * Unchecked exception the layout helper catches and ignores while saving or sizing.
 */
package unnamed;

public class FlagLayoutException extends RuntimeException {
}

/*
 * Unchecked exception type that the breakdown sheet window's methods catch.
 */
package unnamed;

public class BreakdownSheetException extends RuntimeException {
}

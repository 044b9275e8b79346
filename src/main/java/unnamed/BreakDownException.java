/*
 * Unchecked exception type that BreakDownRenderer catches around model lookups and drawing.
 */
package unnamed;

public class BreakDownException extends RuntimeException {

}

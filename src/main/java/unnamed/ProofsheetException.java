/*
 * Unchecked exception caught in AttributeSet2's handlers; it declares no members.
 */
package unnamed;

public class ProofsheetException extends RuntimeException {
}

/*
 * Unchecked exception with no members; a caught one reports the point as unselected.
 */
package unnamed;

public class StripboardViewSelectionModelException extends RuntimeException {
}

/*
 * An unchecked exception with no fields, caught around AddSheetAction's logger lookup.
 */
package unnamed;

public class AddSheetException extends RuntimeException {

}

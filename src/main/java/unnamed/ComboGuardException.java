/*
 * Unchecked exception with no members; PopupComboBox methods catch it and return early.
 */
package unnamed;

@SuppressWarnings("all")
public class ComboGuardException extends RuntimeException {

}

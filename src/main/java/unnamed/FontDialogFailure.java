/*
 * Unchecked exception with no members of its own, caught throughout FontSettingsDialog.
 */
package unnamed;

public class FontDialogFailure extends RuntimeException {
}

/*
 * Unchecked exception with no members, which the combo box code catches and ignores.
 */
package unnamed;

public class ComboBoxException extends RuntimeException
{
}

/*
 * Unchecked exception with no members, caught and ignored in UnitComboBox.configureEditor.
 */
package unnamed;

public class ComboBoxException2 extends RuntimeException
{
}

/*
 * Unchecked exception with no state, caught in DayNightComboBox's init and clearValue.
 */
package unnamed;

public class DayNightException extends RuntimeException
{
}

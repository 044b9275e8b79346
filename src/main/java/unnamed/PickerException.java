/*
 * Unchecked exception type adding nothing to RuntimeException.
 */
package unnamed;

public class PickerException
    extends RuntimeException
{
}

package unnamed;

/**
 * Class Defined for handling exceptions for SequenceComboBox class
 *
 */

public class SequenceException2 extends RuntimeException
{
}

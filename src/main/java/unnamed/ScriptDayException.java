package unnamed;

/**
 * Class Defined for handling exceptions for ScriptDayComboBox class
 *
 */

public class ScriptDayException extends RuntimeException
{
}

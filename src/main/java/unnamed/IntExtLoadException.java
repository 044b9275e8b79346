package unnamed;

/**
 * Exception handled by the IntExtComboBox class.
 *
 */
public class IntExtLoadException extends RuntimeException
{
}

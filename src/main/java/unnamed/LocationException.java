package unnamed;

/**
 * Class Defined for handling exceptions for LocationComboBox2 class
 *
 */
public class LocationException extends RuntimeException
{
}

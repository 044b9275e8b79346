package unnamed;

/**
 * An exception relating to Swing UI objects.
 */
public class UiException extends RuntimeException
{
}

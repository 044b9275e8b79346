package unnamed;

/**
 * Runtime exception caught by the strip tool bar.
 */
public class StripToolBarException extends RuntimeException
{
}

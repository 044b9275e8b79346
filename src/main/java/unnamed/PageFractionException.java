package unnamed;

/**
 * Exception handled by the PageFractionField class.
 *
 */
public class PageFractionException extends RuntimeException
{
}

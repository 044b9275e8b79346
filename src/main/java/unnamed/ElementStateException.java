package unnamed;

/**
 * Unchecked exception that element state listeners catch in order to return
 * quietly from a method.
 */
public class ElementStateException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

package unnamed;

/**
 * Unchecked exception that element change listeners catch in order to return
 * quietly from a method.
 */
public class ElementChangeException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

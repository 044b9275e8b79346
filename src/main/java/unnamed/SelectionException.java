package unnamed;

/**
 * Unchecked exception that selection listeners catch in order to return
 * quietly from a method.
 */
public class SelectionException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

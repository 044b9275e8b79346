package unnamed;

/**
 * Unchecked exception that key listeners catch in order to return quietly
 * from a method.
 */
public class KeyHandlingException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

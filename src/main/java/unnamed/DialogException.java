package unnamed;

/**
 * Unchecked exception that dialog code catches in order to return quietly
 * from a method.
 */
public class DialogException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

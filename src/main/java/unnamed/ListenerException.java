package unnamed;

/**
 * Unchecked exception that listener classes catch in order to return quietly
 * from a method.
 */
public class ListenerException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

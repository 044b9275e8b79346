package unnamed;

/**
 * Unchecked exception that listener classes catch in order to return quietly
 * from a method.
 * Unchecked exception that has no message, cause or added members.
 */
public class ListenerException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

package unnamed;

/**
 * Unchecked exception that dialog code catches in order to return quietly
 * from a method.
 * Unchecked exception with no members of its own.
 * Unchecked exception with no message or cause, declared without members.
 */
public class DialogException extends RuntimeException
{
    //
    //  This class is intentionally empty!
    //
}

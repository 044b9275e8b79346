package unnamed;

/**
 * Unchecked exception with no message or cause, declared without members.
 */
public class DialogException extends RuntimeException{
}

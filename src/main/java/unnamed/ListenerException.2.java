package unnamed;

/**
 * Unchecked exception that has no message, cause or added members.
 */
public class ListenerException extends RuntimeException{
}

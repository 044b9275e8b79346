package unnamed;

/**
 * Unchecked exception with no message, cause or added fields.
 */
public class RangeException extends RuntimeException{
}

package unnamed;

/**
 * Unchecked, so the panel's try blocks need no throws clause.
 */
public class RedFlagException extends RuntimeException
{
}

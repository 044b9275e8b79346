package unnamed;

/**
 * Unchecked exception with no fields; no throws clause is needed.
 * Unchecked exception that StripLayout's methods catch and discard.
 */
public class StripLayoutException extends RuntimeException
{
}

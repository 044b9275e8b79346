package unnamed;

/**
 * Unchecked exception type that declares no members of its own.
 */
public class IntExtException extends RuntimeException 
{
}

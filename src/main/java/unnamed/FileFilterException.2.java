package unnamed;

/**
 * Unchecked exception type for file filters; it adds no members.
 */
public class FileFilterException extends RuntimeException
{
}

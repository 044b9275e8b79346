/*
 * Unchecked exception with no message, caught by ErrorInfo's methods.
 */
package unnamed;

public class ErrorException extends RuntimeException
{
}

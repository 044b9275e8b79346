/*
 * Unchecked exception with no extra state; DoodIO's methods catch it and return null.
 */
package unnamed;

public class DoodRuntimeException extends RuntimeException
{
}

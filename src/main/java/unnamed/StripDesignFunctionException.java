/*
 * Unchecked exception for function errors; declares no members, so only the default constructor
 * exists.
 */
package unnamed;

public class StripDesignFunctionException extends RuntimeException 
{
}

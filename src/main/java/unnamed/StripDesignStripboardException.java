/*
 * Unchecked exception for stripboard errors; declares no members, so only the default constructor
 * exists.
 */
package unnamed;

public class StripDesignStripboardException extends RuntimeException 
{
}

/*
 * Unchecked exception with only a no-argument constructor, so it carries no message.
 */
package unnamed;

public class DesignRuntimeException extends RuntimeException
{
    public DesignRuntimeException()
    {
        super();
    }

}

/*
 * Unchecked exception that carries no message or cause.
 */
package unnamed;

public class DesignDataException extends RuntimeException
{
    public DesignDataException()
    {
        super();
    }
}

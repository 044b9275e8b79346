package unnamed;

/**
 * Unchecked exception with no message, caught and discarded by DayCell's methods.
 */
public class DayCellException extends RuntimeException
{
    /**
     * Creates a new instance of <code>DayCellException</code> without detail message.
     */
    public DayCellException() {
    }
}

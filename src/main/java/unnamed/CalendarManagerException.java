package unnamed;

/**
 * Unchecked exception with no message, caught and discarded throughout CalendarRegistry.
 */
public class CalendarManagerException extends RuntimeException
{
    /**
     * Creates a new instance of <code>CalendarManagerException</code> without detail message.
     */
    public CalendarManagerException() {
    }
}

package unnamed;

/**
 * Unchecked exception with no message, caught and discarded by CalendarGridPanel's handlers.
 */
public class CalendarViewException extends RuntimeException
{
    /**
     * Creates a new instance of <code>CalendarViewException</code> without detail message.
     */
    public CalendarViewException() {
    }
}

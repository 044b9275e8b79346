package unnamed;

/**
 * Unchecked exception with no message, caught and discarded by CalendarDate's methods.
 */
public class CalendarDateException extends RuntimeException
{
    /**
     * Creates a new instance of <code>CalendarDateException</code> without detail message.
     */
    public CalendarDateException() {
    }
}

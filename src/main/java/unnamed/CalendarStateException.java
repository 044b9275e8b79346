package unnamed;

/**
 * Unchecked exception created without a detail message or a cause.
 */
public class CalendarStateException extends RuntimeException
{
    /**
     * Creates a new instance of <code>CalendarStateException</code> without detail message.
     */
    public CalendarStateException() {
    }
}

package unnamed;

/**
 * Unchecked exception with no message or cause; only its type identifies it.
 * Unchecked exception with no message, caught and discarded throughout CalendarModel.
 */
public class CalendarModelException extends RuntimeException
{
    /**
     * Creates a new instance of <code>CalendarModelException</code> without detail message.
     */
    public CalendarModelException() {
    }
}

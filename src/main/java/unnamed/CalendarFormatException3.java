package unnamed;

/**
 * Unchecked exception created without a detail message or a cause.
 */
public class CalendarFormatException3 extends RuntimeException
{
    /**
     * Creates a new instance of <code>CalendarFormatException3</code> without detail message.
     */
    public CalendarFormatException3()
    {
    }
}

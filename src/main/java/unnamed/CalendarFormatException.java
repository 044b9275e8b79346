/*
 * An unchecked exception with no message; the calendar format editor catches it and falls back to
 * a null or false result.
 */
package unnamed;

public class CalendarFormatException
extends RuntimeException
{
    public CalendarFormatException()
    {
    }
}

/*
 * An unchecked exception with no message; schedule item methods catch it and skip that step or
 * return a default.
 */
package unnamed;

public class ScheduleItemException
extends RuntimeException
{
    public ScheduleItemException()
    {
    }
}

package unnamed;

/**
 * Runtime exception caught by the strip history helpers.
 */
public class SchedulerAccessException extends RuntimeException
{
}

package unnamed;

/**
 * Unchecked, so it can be thrown without a throws clause.
 * Unchecked exception; the settings methods catch it and return false, null or nothing.
 */
public class ScheduleException extends RuntimeException
{
}

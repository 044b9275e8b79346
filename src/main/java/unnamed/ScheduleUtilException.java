package unnamed;

/**
 * Unchecked exception that ScheduleTaskUtils' helpers catch and discard.
 */
public class ScheduleUtilException extends RuntimeException {
}

package unnamed;

/**
 * Unchecked exception that SchedulerEvent catches and ignores.
 */
public class EventRuntimeException extends RuntimeException {
}

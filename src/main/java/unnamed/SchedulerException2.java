package unnamed;

/**
 * Unchecked exception; callers need not declare or catch it.
 */
public class SchedulerException2 extends RuntimeException {
}

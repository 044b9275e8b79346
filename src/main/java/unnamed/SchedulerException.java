/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package unnamed;

public class SchedulerException extends RuntimeException {
}

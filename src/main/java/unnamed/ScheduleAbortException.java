/*
 * Unchecked exception with only a default constructor; ScheduleSaveTask section savers swallow it.
 */
package unnamed;

public class ScheduleAbortException extends RuntimeException {
}

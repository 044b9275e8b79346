/*
 * Unchecked exception with only a default constructor; ScheduleKeys sort helpers swallow it.
 */
package unnamed;

public class SortException extends RuntimeException {
}

/*
 * Unchecked exception type caught and discarded by RefreshingScheduleListener.refresh.
 */
package unnamed;

public class SchedulerFault extends RuntimeException { }

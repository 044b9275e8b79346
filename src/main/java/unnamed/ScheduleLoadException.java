/*
 * Unchecked exception that adds nothing to RuntimeException.
 */
package unnamed;

public class ScheduleLoadException extends RuntimeException {}

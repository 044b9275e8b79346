package unnamed;

/**
 * Unchecked exception; the settings methods catch it and return false, null or nothing.
 */
public class ScheduleException extends RuntimeException {}

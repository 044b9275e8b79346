package unnamed;

/**
 * Unchecked; the DateFactory helpers catch it and return null instead.
 * Unchecked, with no message; CalendarGroup catches it and returns null where a value is due.
 */
public class CalendarException extends RuntimeException {}

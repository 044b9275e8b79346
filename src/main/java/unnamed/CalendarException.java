package unnamed;

/**
 * Unchecked; the DateFactory helpers catch it and return null instead.
 */
public class CalendarException extends RuntimeException {}

/*
 * Unchecked exception type with no message or state beyond RuntimeException.
 */
package unnamed;

public class DateFormatFailure extends RuntimeException {}

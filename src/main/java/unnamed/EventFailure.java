/*
 * Unchecked exception type with no message or fields of its own.
 */
package unnamed;

public class EventFailure extends RuntimeException {}

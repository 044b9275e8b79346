/*
 * Unchecked exception type carrying no message or fields.
 */
package unnamed;

public class ListenerFailure extends RuntimeException {}

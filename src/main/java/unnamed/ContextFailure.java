/*
 * Unchecked exception type carrying no message or fields of its own.
 */
package unnamed;

public class ContextFailure extends RuntimeException {}

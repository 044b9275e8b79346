/*
 * Unchecked exception type defining no state of its own.
 */
package unnamed;

public class LoggerInitFailure extends RuntimeException {}

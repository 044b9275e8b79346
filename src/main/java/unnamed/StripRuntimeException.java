/*
 * Unchecked exception carrying no message, cause or extra state of its own.
 */
package unnamed;

public class StripRuntimeException extends RuntimeException {}

/*
 * Unchecked exception with no message; FileLogger catches and drops it.
 */
package unnamed;

public class LogRuntimeException extends RuntimeException { public LogRuntimeException(){} }

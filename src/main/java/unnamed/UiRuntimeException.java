/*
 * Unchecked exception with no message; MessageDialog2 handlers catch and ignore it.
 */
package unnamed;

public class UiRuntimeException extends RuntimeException { public UiRuntimeException(){} }

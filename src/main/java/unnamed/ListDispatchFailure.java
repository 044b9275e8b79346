/*
 * Unchecked exception type with no fields beyond RuntimeException.
 */
package unnamed;

public class ListDispatchFailure extends RuntimeException {}

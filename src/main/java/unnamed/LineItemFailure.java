/*
 * Unchecked exception type carrying no state beyond RuntimeException.
 */
package unnamed;

public class LineItemFailure extends RuntimeException {}

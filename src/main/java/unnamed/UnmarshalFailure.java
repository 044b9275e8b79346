/*
 * Unchecked exception type with no state beyond RuntimeException.
 */
package unnamed;

public class UnmarshalFailure extends RuntimeException {}

/*
 * Unchecked exception type that defines no message or state.
 */
package unnamed;

public class ListDataFailure extends RuntimeException {}

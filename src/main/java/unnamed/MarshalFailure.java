/*
 * Unchecked exception type with no message or fields itself.
 */
package unnamed;

public class MarshalFailure extends RuntimeException {}

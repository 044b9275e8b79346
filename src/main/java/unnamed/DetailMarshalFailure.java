/*
 * Unchecked exception type that defines no message or fields itself.
 */
package unnamed;

public class DetailMarshalFailure extends RuntimeException {}

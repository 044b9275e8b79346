/*
 * Unchecked exception type with no fields or message of its own.
 */
package unnamed;

public class LineItemMarshalFailure extends RuntimeException {}

/*
 * Declares an unchecked exception type that adds no fields, constructors or methods of its own.
 */
package unnamed;

public class SortDialogException extends RuntimeException {
}

/*
 * Unchecked exception type adding no fields, constructors or methods of its own.
 */
package unnamed;

public class FlagDeleteException extends RuntimeException {
}

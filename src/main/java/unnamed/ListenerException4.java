/*
 * Unchecked exception type with no fields, message or cause of its own.
 */
package unnamed;

public class ListenerException4 extends RuntimeException {
}

/*
 * An unchecked exception type with no members of its own.
 */
package unnamed;

public class UnusedAbort extends RuntimeException {
}

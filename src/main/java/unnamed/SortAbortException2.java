/*
 * Unchecked exception type that declares no fields, constructors or methods of its own.
 */
package unnamed;

public class SortAbortException2 extends RuntimeException {
}

/*
 * An unchecked exception that OutlineList catches in many of its lookups.
 */
package unnamed;

public class NodeAccessException extends RuntimeException {
}

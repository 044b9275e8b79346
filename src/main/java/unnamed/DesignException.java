/*
 * Unchecked exception with no members of its own, caught by the report design manager.
 */
package unnamed;

public class DesignException extends RuntimeException {
}

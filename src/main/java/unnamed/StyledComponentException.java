/*
 * Unchecked exception with no members, kept beside StyledComponent.
 */
package unnamed;

public class StyledComponentException extends RuntimeException {
}

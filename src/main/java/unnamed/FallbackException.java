/*
 * Unchecked exception with no members, caught when getting loggers or element keys.
 */
package unnamed;

public class FallbackException extends RuntimeException {
}

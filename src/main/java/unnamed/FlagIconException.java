/*
 * Unchecked exception type the flag icon renderer catches and ignores.
 */
package unnamed;

public class FlagIconException extends RuntimeException {
}

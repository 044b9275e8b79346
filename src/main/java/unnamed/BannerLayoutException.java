/*
 * Unchecked exception that declares no members and is thrown without a message or cause.
 */
package unnamed;

public class BannerLayoutException extends RuntimeException {
}

/*
 * Unchecked exception with no members of its own, constructed only through the default
 * constructor.
 */
package unnamed;

public class BannerRenderException extends RuntimeException {
}

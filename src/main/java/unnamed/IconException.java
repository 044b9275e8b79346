/*
 * Unchecked exception with no message, caught by ThumbnailIcon's methods, which then return.
 */
package unnamed;

public class IconException extends RuntimeException {
}

/*
 * Unchecked exception that ColorPanel catches and ignores in its setters and painting.
 */
package unnamed;

public class GuardException6g extends RuntimeException {
}

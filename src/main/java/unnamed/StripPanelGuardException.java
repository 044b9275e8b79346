/*
 * An unchecked exception with no members. StripHeaderPanel catches and ignores it around its
 * setup, colour, flag and open steps.
 */
package unnamed;

public class StripPanelGuardException extends RuntimeException {
}

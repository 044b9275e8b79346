/*
 * Unchecked exception that defines no constructors, fields or methods itself.
 */
package unnamed;

public class PanelGuardException2 extends RuntimeException {
}

/*
 * Unchecked exception with no members of its own.
 */
package unnamed;

public class SettingsFailure extends RuntimeException {
}

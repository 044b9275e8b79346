/*
 * Unchecked exception with no message; LicenseActivator.handleAction catches and ignores it.
 */
package unnamed;

public class ActivationStateException extends RuntimeException {
}

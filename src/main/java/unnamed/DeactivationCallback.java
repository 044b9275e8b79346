/*
 * Callback handed to DeactivationDialog2; LicenseActivator's version saves the deactivation key,
 * when one exists, and switches to view-only.
 */
package unnamed;

public interface DeactivationCallback {
	public void onDeactivated();
}

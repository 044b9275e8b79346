/*
 * Runs the activation and deactivation dialogs against license state held statically in
 * LicenseUtil. handleAction opens activation only for the NotTrial action, and only while the
 * state is demo or view-only. Activation reloads properties, applies the license mode, asks for
 * keys and installs them, then re-reads the state to settle on licensed, demo or view-only.
 * deactivate works only in the licensed state and needs a serial file on disk. Its callback saves
 * the deactivation key and drops the state to view-only.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class LicenseActivator {

	private JDialog parentDialog = null;
	private String cdKey;
	private String hostId;
	private String productName;
    private String deactivationKey = null;

	
	/**
	 * Applied to LicenseUtil just before the activation keys are requested.
	 */
	private int licenseMode = 0;

	public LicenseActivator(JDialog parentDialog, String productName, String deactivationKey, int licenseMode,
                            String hostId, String cdKey) {
		this.parentDialog = parentDialog;
		this.cdKey = cdKey;
		this.hostId = hostId;
		this.productName = productName;
        this.deactivationKey = deactivationKey;
		this.licenseMode = licenseMode;
	}

	public void handleAction(String action) {
		try {

			// Any other action string is ignored; a system already licensed only gets an
			// already-activated notice.
			if (action.equals("NotTrial")) {
				if (LicenseUtil.getLicenseState() == LicenseUtil.STATE_DEMO ||
						LicenseUtil.getLicenseState() == LicenseUtil.STATE_VIEW_ONLY) {
					 activate();
				} else {
				   JOptionPane.showMessageDialog(parentDialog, "This system has already been activated", LicenseUtil.getProductTitle(), JOptionPane.INFORMATION_MESSAGE);
				}
			}

		} catch (ActivationStateException ase) {

		}
	}




	private final void activate()  {
		ActivationDialog dlg = new ActivationDialog(parentDialog, productName + " Activation", productName);
		dlg.pack();
		EPUI.centerOnScreen(dlg);
		dlg.setVisible(true);

		// The dialog's static result is read right after setVisible returns; 1 is the only value
		// that continues.
		if (ActivationDialog.result == 1) {

			LicenseUtil.properties = AppLogger.loadProperties(LicenseUtil.getPropertiesPath());

			LicenseUtil.setLicenseMode(licenseMode);

			Vector v = LicenseUtil.requestActivationKeys(parentDialog);

			if (v != null && !v.elementAt(0).equals(null)) {

				// Existing keys are cleared before the entered pair, elements 0 and 1 of the
				// vector, is applied.
				LicenseUtil.setKeys((String[]) null);

			    LicenseUtil.applyActivationKeys((String) v.elementAt(0), (String) v.elementAt(1));

				if (LicenseUtil.checkLicenseState(0) == LicenseUtil.STATE_LICENSED) {

					System.out.println("License version");

                    LicenseUtil.setLicenseState(LicenseUtil.STATE_LICENSED);

                    // Once licensed, the key file for this CD key is removed through
                    // DeactivationDialog2.
                    DeactivationDialog2.deleteKeyFile(this.cdKey);


				} else if (LicenseUtil.checkLicenseState(0) == LicenseUtil.STATE_DEMO) {

					System.out.println("Demo version - up to 15 tries only");

					LicenseUtil.setLicenseState(LicenseUtil.STATE_DEMO);

				} else {

					System.out.println("No Permission - View Mode Only");

					LicenseUtil.setLicenseState(LicenseUtil.STATE_VIEW_ONLY);

				}

			}
		}
	}



	public void deactivate() {

		if (LicenseUtil.getLicenseState() == LicenseUtil.STATE_LICENSED) {  // Indicates activated and license mode

			DeactivationCallback deactivationCB = new DeactivationCallback() {
				public void onDeactivated() {
					// Acts only when a deactivation key is available; otherwise the state stays
					// licensed.
					if (LicenseUtil.getDeactivationKey() != null) {
                       // Save deactivation key
                       DeactivationDialog2.saveDeactivationKey(LicenseManager.deactivationFilePath, LicenseUtil.getDeactivationKey());
						System.out.println("Deactivated - View Mode Only");
						LicenseUtil.setLicenseState(LicenseUtil.STATE_VIEW_ONLY);
					}
				}
			};

			// The serial file is looked up at serialFilePath first, then at libSerialPath; if
			// neither exists, an error dialog is shown instead.
			File f = new File(LicenseManager.serialFilePath);

			if (!f.exists()) {
				f = new File(LicenseManager.libSerialPath);
			}

			if (f != null && f.exists()) {

				DeactivationDialog2 deactivation = new DeactivationDialog2(parentDialog, LicenseUtil.getProductTitle(), f, deactivationCB, this.deactivationKey);

				deactivation.pack();

				EPUI.centerOnScreen(deactivation);

				deactivation.setVisible(true);

			} else {

				JOptionPane.showMessageDialog(parentDialog, "Cannot locate the serial number of this system.", "Error", JOptionPane.ERROR_MESSAGE);

			}

		} else if (LicenseUtil.getLicenseState() == LicenseUtil.STATE_VIEW_ONLY) {

			JOptionPane.showMessageDialog(parentDialog, "This system has already been deactivated", LicenseUtil.getProductTitle(), JOptionPane.INFORMATION_MESSAGE);

		} else if (LicenseUtil.getLicenseState() == LicenseUtil.STATE_DEMO) {

			JOptionPane.showMessageDialog(parentDialog, "You cannot deactivate if system is in demo mode.", LicenseUtil.getProductTitle(), JOptionPane.INFORMATION_MESSAGE);

		}

	}

}

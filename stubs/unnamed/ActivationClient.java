/*
 * Stand-in for the older activation client's connection to the activation server, which can't be
 * had. It stands for a server that always refuses: every activation answers with the invalid
 * licence message and changes no licence state. Its links open through BrowserLauncher.
 */
package unnamed;

import java.awt.Component;
import java.io.IOException;

import com.bradania.eplicenser.client.BrowserLauncher;

public class ActivationClient {

    private final String productTitle;

    public ActivationClient(String productTitle, int licenseCount) {
        this.productTitle = productTitle;
    }

    public String activate(String mode) {
        return activate(null, mode);
    }

    public String activate(Component owner, String mode) {
        return productTitle + ": " + LicenseConstants.invalidLicenseMessage;
    }

    public String getHelpMessage() {
        return LicenseConstants.companyName + "\n" + LicenseConstants.tollFreePhone + "\n" + LicenseConstants.websiteUrl;
    }

    public void browse(String url) throws IOException {
        try {
            BrowserLauncher.a(url);
        } catch (IllegalStateException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void browseStore(String url) throws IOException {
        browse(url);
    }
}

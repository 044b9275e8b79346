/*
 * Stand-in for the licence client library's browser launcher, which no package registry serves.
 * It opens the address it is given through java.awt.Desktop.
 */
package com.bradania.eplicenser.client;

import java.awt.Desktop;
import java.net.URI;

public class BrowserLauncher {

    public static void openUrl(String url) throws Exception {
        URI uri = new URI(url);
        Desktop desktop = Desktop.getDesktop();
        if ("mailto".equalsIgnoreCase(uri.getScheme())) {
            desktop.mail(uri);
        } else {
            desktop.browse(uri);
        }
    }
}

/*
 * Stand-in for the licence client library's browser launcher, which no package registry serves.
 * It opens the address it is given through java.awt.Desktop. Its callers catch no checked
 * exception, so a failure to open comes back unchecked.
 */
package com.bradania.eplicenser.client;

import java.awt.Desktop;
import java.net.URI;

public class BrowserLauncher {

    public static void a(String url) {
        try {
            URI uri = new URI(url);
            Desktop desktop = Desktop.getDesktop();
            if ("mailto".equalsIgnoreCase(uri.getScheme())) {
                desktop.mail(uri);
            } else {
                desktop.browse(uri);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open " + url, e);
        }
    }
}

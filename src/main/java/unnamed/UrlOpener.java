/*
 * Opens a URL string in the desktop's default browser, logging failures instead of throwing them.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UrlOpener {
    private static final LogService.Log log;
    
    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(UrlOpener.class);
        } catch(ReservedException e){
            //Do nothing
        }
        log = logger;
    }
    
    /**
     * Null input is ignored, and a string that fails URI parsing is logged as an error. The
     * browser opens only when BROWSE is supported and the URI has a non-empty path or host, so an
     * opaque URI such as urn:isbn:1 is skipped without a message.
     */
    public static void openUrl(String url) {
        if (url == null) return;

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            log.error("URL is mal-formed", e);
            return;
        }
        
        // open in external browser
        log.debug("Opening url: " + url);  
        boolean enabled = Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
        boolean hostEmpty = uri.getHost() == null || uri.getHost().isEmpty();
        if (enabled) {
            try {
                if ((uri.getPath() != null && !uri.getPath().isEmpty()) || !hostEmpty) {
                    Desktop.getDesktop().browse(uri);
                }
            } catch (IOException e) {
                log.error("error opening browser", e);
            }
        }
    }
}

/*
 * Stand-in for the older activation client's helper of that name, which no package registry
 * serves: it logs licence messages, decodes Base64 licence text and reads licence properties.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

public class AppLogger {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(AppLogger.class);

    public static void log(int level, String message) {
        LOG.info(level + ": " + message);
    }

    /** Null, or text that is not Base64, gives null. */
    public static String decode(String text) {
        try {
            return text == null ? null : new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A file that can't be read gives empty properties. */
    public static Properties loadProperties(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            LOG.info("No licence properties in " + path);
        }
        return properties;
    }
}

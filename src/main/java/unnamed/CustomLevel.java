/*
 * Exposes the protected Level constructor publicly and can copy an existing Level's name, integer
 * value and resource bundle name.
 */
package unnamed;

import java.util.logging.Level;

public class CustomLevel extends Level {
    public CustomLevel(String name, int value, String resourceBundleName) {
        super(name, value, resourceBundleName);
    }

    public CustomLevel(Level src) {
        this(src.getName(), src.intValue(), src.getResourceBundleName());
    }
}

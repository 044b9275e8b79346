/*
 * Host for choosing files, with state, key-value pairs, file, name, label and a choice result (0
 * approve, 1 cancel).
 */
package unnamed;

import java.awt.Component;
import java.io.File;

public interface FileHost {
    int APPROVE_OPTION = 0;
    int CANCEL_OPTION = 1;

    int getState();

    void putPair(String key, String value);

    boolean isEnabled();

    File getFile();

    void setFile(File f);

    void setName(String name);

    void setLabel(String label);

    int getChoice(Component parent);
}

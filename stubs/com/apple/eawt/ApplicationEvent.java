/*
 * Stand-in for the Mac OS application hooks (com.apple.eawt), which exist only in Apple's Java:
 * a plain event carrying a file name and a handled flag.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {

    private final String filename;
    private boolean handled;

    public ApplicationEvent(Object source, String filename) {
        super(source);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}

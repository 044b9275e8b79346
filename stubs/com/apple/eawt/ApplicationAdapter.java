/*
 * Stand-in for the Mac OS application hooks (com.apple.eawt), which exist only in Apple's Java:
 * a listener whose handlers do nothing until overridden.
 */
package com.apple.eawt;

public class ApplicationAdapter {

    public void handleQuit(ApplicationEvent event) {
    }

    public void handlePreferences(ApplicationEvent event) {
    }

    public void handleAbout(ApplicationEvent event) {
    }

    public void handleOpenFile(ApplicationEvent event) {
    }
}

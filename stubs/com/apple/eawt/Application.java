/*
 * Stand-in for the Mac OS application hooks (com.apple.eawt), which exist only in Apple's Java.
 * Off a Mac no system menu sends events: it only keeps the listeners and the preferences flag.
 */
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;

public class Application {

    private final List<ApplicationAdapter> listeners = new ArrayList<ApplicationAdapter>();
    private boolean preferencesMenuEnabled;

    public void addApplicationListener(ApplicationAdapter listener) {
        listeners.add(listener);
    }

    public void setEnabledPreferencesMenu(boolean enabled) {
        preferencesMenuEnabled = enabled;
    }
}

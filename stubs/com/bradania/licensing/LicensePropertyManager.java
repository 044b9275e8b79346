/*
 * Stand-in for the licence client library, which no package registry serves. It stands for a licence
 * server that always refuses: checkLicense() answers every listener with a not-licensed state event.
 * Nothing (key, setting, date or flag) makes it answer licensed.
 */
package com.bradania.licensing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.bradania.licensing.event.EPLicenseStateChangeListener;

public class LicensePropertyManager {

    private static final LicensePropertyManager INSTANCE = new LicensePropertyManager();

    private final List<EPLicenseStateChangeListener> listeners = new ArrayList<EPLicenseStateChangeListener>();

    private LicenseProperties licenseProperties = new LicenseProperties(new java.util.Properties());

    public static LicensePropertyManager getInstance() {
        return INSTANCE;
    }

    void setLicenseProperties(LicenseProperties properties) {
        licenseProperties = properties;
    }

    public LicenseProperties getLicenseProperties() {
        return licenseProperties;
    }

    public synchronized void addLicenseStateChangeListener(EPLicenseStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Asks the licence server; the stand-in server always refuses. */
    public void checkLicense() {
        EPLicenseStateChangeEvent event = new EPLicenseStateChangeEvent(this, false);
        List<EPLicenseStateChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<EPLicenseStateChangeListener>(listeners);
        }
        for (EPLicenseStateChangeListener listener : copy) {
            listener.licenseStateChanged(event);
        }
    }

    /** The licence menu; with no licence server there is nothing to activate, so it holds no items. */
    public JMenu getLicenseMenu() {
        return new JMenu("License");
    }
}

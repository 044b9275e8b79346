/*
 * Stand-in for the licence client library's state change listener, which no package registry serves.
 */
package com.bradania.licensing.event;

public interface EPLicenseStateChangeListener {

    void licenseStateChanged(EPLicenseStateChangeEvent event);
}

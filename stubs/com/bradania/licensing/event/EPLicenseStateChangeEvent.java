/*
 * Stand-in for the licence client library's state change event, which no package registry serves.
 */
package com.bradania.licensing.event;

import java.util.EventObject;

public class EPLicenseStateChangeEvent extends EventObject {

    private final boolean licensed;

    public EPLicenseStateChangeEvent(Object source, boolean licensed) {
        super(source);
        this.licensed = licensed;
    }

    public boolean isLicensed() {
        return licensed;
    }
}

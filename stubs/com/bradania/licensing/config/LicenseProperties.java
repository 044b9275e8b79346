/*
 * Stand-in for the licence client library's licence properties, which no package registry serves.
 * It holds the values read from the licence configuration; with no licence server there is no
 * activation, so the activation id is empty unless the configuration names one.
 */
package com.bradania.licensing.config;

import java.util.Properties;

public class LicenseProperties {

    private final Properties properties;

    public LicenseProperties(Properties properties) {
        this.properties = properties;
    }

    public String getActivationID() {
        return properties.getProperty("activationID", "");
    }
}

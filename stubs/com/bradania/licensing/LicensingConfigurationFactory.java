/*
 * Stand-in for the licence client library's configuration loader, which no package registry serves.
 * It reads the licence configuration properties from the class path (when present) into the
 * LicenseProperties that LicensePropertyManager hands out. It grants no licence.
 */
package com.bradania.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.bradania.licensing.config.LicenseProperties;

public class LicensingConfigurationFactory {

    public LicensingConfigurationFactory(String configResource, Object owner, boolean interactive) {
        Properties properties = new Properties();
        InputStream in = LicensingConfigurationFactory.class.getClassLoader().getResourceAsStream(configResource);
        if (in != null) {
            try {
                properties.load(in);
            } catch (IOException e) {
                System.err.println("Cannot read licence configuration " + configResource + ": " + e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        LicensePropertyManager.getInstance().setLicenseProperties(new LicenseProperties(properties));
    }
}

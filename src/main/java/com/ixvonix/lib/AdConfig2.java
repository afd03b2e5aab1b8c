package com.ixvonix.lib;

/**
 * Where the own ad network's server is: the setting SERVER_URL_PROPERTY (a Java system property),
 * pointed at this machine's stand-in. Test mode (the request's test flag) is the setting
 * TEST_MODE_PROPERTY.
 */
public class AdConfig2 {
    public static final String SERVER_URL_PROPERTY = "ox.server.url";
    public static final String TEST_MODE_PROPERTY = "ox.test.mode";
    private static final AdConfig2 INSTANCE = new AdConfig2();

    public static AdConfig2 getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, "");
    }

    public boolean isTestMode() {
        return Boolean.getBoolean(TEST_MODE_PROPERTY);
    }
}

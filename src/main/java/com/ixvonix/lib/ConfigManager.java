package com.ixvonix.lib;

/**
 * Settings of the own ad network's client. cab, when enabled, is sent as the request's cab field
 * and as the X-Requested-With header of the ad's web requests; none is set unless the app sets one.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public final Config config = new Config();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static class Config {
        public Cab cab;
    }

    public static class Cab {
        public boolean enabled;
        public String value;
    }
}

package com.ixvonix.lib;

/**
 * Holder of the data listener type AppConfig keeps (AppConfig.setDataListener/getDataListener).
 */
public class DataMonitor {
    /** Told about data changes; AppConfig holds one weakly. */
    public interface Listener {
    }
}

package com.ixvonix.lib;

/**
 * One reading of the device's memory load: the share of RAM in use, in percent, and whether
 * that is still a healthy load.
 */
public class BoostResult {

    /** From this share of RAM in use (percent) on, the load counts as unhealthy. */
    public static final float UNHEALTHY_PERCENT = 80f;

    private final float performance;

    public BoostResult(long totalMem, long availMem) {
        // 3 GB used of 4 GB gives 75.
        this.performance = totalMem <= 0 ? 0f : (totalMem - availMem) * 100f / totalMem;
    }

    /** The share of RAM in use, 0 to 100. */
    public float getPerformance() {
        return performance;
    }

    public boolean isHealthy() {
        return performance < UNHEALTHY_PERCENT;
    }
}

package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Random;

/**
 * Device readings the boost, cleaner, cooler and battery screens show (memory use, battery level
 * and temperature), and the one result each scan screen hands to its result screen.
 */
public class DeviceMetrics {

    private static final long MEGABYTE = 1024L * 1024L;

    /** Freed size of the last boost, read by the boost result screen. */
    private static long lastBoostFreedSize;
    /** Formatted junk size of the last clean, read by the clean result screen. */
    private static String lastJunkSizeText;
    /** Temperature drop of the last cooling, read by the cooler result screen. */
    private static float lastTemperatureDrop;
    /** Battery-saver gain of the last optimisation, read by the battery result screen. */
    private static long lastBatteryTimeGain;

    public static void setLastBoostFreedSize(long value) {
        lastBoostFreedSize = value;
    }

    public static long getLastBoostFreedSize() {
        return lastBoostFreedSize;
    }

    public static void setLastJunkSizeText(String value) {
        lastJunkSizeText = value;
    }

    public static String getLastJunkSizeText() {
        return lastJunkSizeText;
    }

    public static void setLastTemperatureDrop(float value) {
        lastTemperatureDrop = value;
    }

    public static float getLastTemperatureDrop() {
        return lastTemperatureDrop;
    }

    public static void setLastBatteryTimeGain(long value) {
        lastBatteryTimeGain = value;
    }

    /** The battery time the last optimisation gained, in minutes (the battery service's figure, already converted). */
    public static int getBatteryTimeMinutes() {
        return (int) lastBatteryTimeGain;
    }

    /** Used memory as a percentage of the total, 0 to 100. */
    public static int getBoostPercent(Context context) {
        long total = DeviceUtils.getTotalMemory(context);
        if (total <= 0) {
            return 0;
        }
        return (int) (DeviceUtils.getUsedMemory(context) * 100L / total);
    }

    /** Whether memory is worth boosting: less is available than the threshold. */
    public static boolean shouldBoost(Context context) {
        return DeviceUtils.getAvailableMemory(context) < DeviceUtils.getMemoryThreshold(context);
    }

    /** Battery level as a fraction of one, from the sticky battery broadcast; 0 when unknown. */
    public static float getBatteryLevel(Context context) {
        Intent battery = batteryStatus(context);
        if (battery == null) {
            return 0f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return 0f;
        }
        return level / (float) scale;
    }

    /** Battery temperature in degrees Celsius, read as the CPU's; 0 when unknown. */
    public static float getCurrentTemperature(Context context) {
        Intent battery = batteryStatus(context);
        if (battery == null) {
            return 0f;
        }
        // The extra is in tenths of a degree.
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /** A made-up temperature drop of 1 to 5 degrees, as the cooler shows. */
    public static float getRandomMultiplier(Random random) {
        return 1f + random.nextInt(40) / 10f;
    }

    /** A made-up junk size: 2 to 10 percent of the used memory, in bytes. */
    public static long getJunkSize(Context context) {
        float fraction = DeviceUtils.randomPercent(2, 10);
        return (long) (DeviceUtils.getUsedMemory(context) * fraction);
    }

    public static int toThreeMegabyteUnits(long bytes) {
        return (int) (bytes / (3L * MEGABYTE));
    }

    public static int toEightMegabyteUnits(long bytes) {
        return (int) (bytes / (8L * MEGABYTE));
    }

    private static Intent batteryStatus(Context context) {
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}

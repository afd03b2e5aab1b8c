/*
 * Static helpers that read device facts for the rest of the library: memory, storage, screen size,
 * install time, app-op state and the installed package list, plus unit and color conversions.
 * Total memory is resolved once and kept in cachedTotalMemory. getAvailableMemory reads that same
 * field for its fallback, so getTotalMemory must have run first; getUsedMemory ensures this by
 * evaluating getTotalMemory before getAvailableMemory. Where the system gives no answer, several
 * methods return zero, a guess or a partial result instead of throwing: a fixed size per API
 * level, a random fraction of the cached total, or whatever packages were gathered.
 */
package com.ixvonix.lib;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obtetix.lib.mc.services.MCCleanerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DeviceUtils {
    public static final int KILOBYTE = 1024;
    /**
     * Evaluated in int arithmetic as 2^30 (1073741824), which still fits in an int before widening
     * to long; products built from it below, such as GIGABYTE * 2, are done in long.
     */
    public static final long GIGABYTE = 1024 * 1024 * KILOBYTE;
    /**
     * Shared source for the fractions returned by randomPercent and for the memory estimates built
     * on it.
     */
    public static final Random RANDOM = new Random();
    /**
     * Zero means not yet known; getTotalMemory fills it on its first call and returns it from then
     * on, even when it holds a per-API guess rather than a measured value.
     */
    public static long cachedTotalMemory = 0;

    /** The device's id for request headers: Settings.Secure.ANDROID_ID, "" when unknown. */
    public static String getDuid(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void setUpCache(Context context) {
    }

    public static void tearDownCache(Context context) {
    }

    public static void flushCache(Context context) {
    }

    /**
     * Below API 19 the op is treated as allowed, and the || short-circuit keeps checkAppOp from
     * running there at all; op code 24 is passed through unchanged.
     */
    public static boolean isOpAllowedOrLegacy(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || // backward compatible.
                checkAppOp(context, 24);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.e("Utilities", "Below API 19 cannot invoke!");
            return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOp is looked up by reflection with (op, uid, package) parameters; any lookup,
            // invocation or cast failure lands in the catch and yields false.
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Binder.getCallingUid() returns this process's own uid when not inside an incoming
            // binder call, so the op is checked for this app's package.
            Object ret = method.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; ignored, errored or default modes all return false.
            return ((int) ret) == AppOpsManager.MODE_ALLOWED;

        } catch (Exception e) {
            Log.e("", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Returns how many pixels are equivalent to "dp"
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dpToSp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale, so the same dp gives a larger value when
        // the system font is enlarged.
        return (int) (dp * metrics.scaledDensity + 0.5f);
    }

    /**
     * Blends in linear light: each RGB channel is raised to 2.2, interpolated by ratio, then
     * raised to 1/2.2 (0.4545...), while alpha is interpolated directly. Ratio 0 gives color1 and
     * 1 gives color2; opaque black and white at 0.5 give 0.5^0.4545 ≈ 0.73 per channel, i.e. 186
     * (0xFFBABABA) rather than 128.
     */
    public static int blendColors(float ratio, int color1, int color2) {
        float a1 = (color1 >> 24 & 0xFF) / 255.0f;
        float r1 = (float) Math.pow((color1 >> 16 & 0xFF) / 255.0f, 2.2);
        float g1 = (float) Math.pow((color1 >> 8 & 0xFF) / 255.0f, 2.2);
        float b1 = (float) Math.pow((color1 & 0xFF) / 255.0f, 2.2);
        float a2 = (color2 >> 24 & 0xFF) / 255.0f;
        float r2 = (float) Math.pow((color2 >> 16 & 0xFF) / 255.0f, 2.2);
        float g2 = (float) Math.pow((color2 >> 8 & 0xFF) / 255.0f, 2.2);
        float b2 = (float) Math.pow((color2 & 0xFF) / 255.0f, 2.2);
        float a = a1 + ratio * (a2 - a1);
        float r = r1 + ratio * (r2 - r1);
        float g = g1 + ratio * (g2 - g1);
        float b = b1 + ratio * (b2 - b1);
        // An alpha of 255 shifted left by 24 sets the int's sign bit, which is the usual encoding
        // of an opaque ARGB color.
        return Math.round(a * 255.0f) << 24
                | Math.round(((float) Math.pow(r, 0.45454545454545453) * 255.0f)) << 16
                | Math.round(((float) Math.pow(g, 0.45454545454545453) * 255.0f)) << 8
                | Math.round(((float) Math.pow(b, 0.45454545454545453) * 255.0f));
    }

    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 1.8f + 32f;
    }

    /**
     * Switches to GB only above 1024 MB: 2048 gives "2.00 GB", while exactly 1024 stays "1024.00
     * MB". The default locale decides the decimal separator.
     */
    public static String formatSize(float megabytes) {
        if (megabytes > KILOBYTE) {
            String formatStr = "%.2f GB";
            return String.format(Locale.getDefault(), formatStr, megabytes / KILOBYTE);
        }
        String formatStr = "%.2f MB";
        return String.format(Locale.getDefault(), formatStr, megabytes);
    }

    public static long getUsedMemory(Context context) {
        // getTotalMemory is evaluated first, so cachedTotalMemory is filled before
        // getAvailableMemory may need it for its estimate.
        return getTotalMemory(context) - getAvailableMemory(context);
    }

    public static long getMemoryThreshold(Context context) {
        long total = getTotalMemory(context);
        // Thirty percent of the total, truncated: a 2 GiB total gives 644245094 bytes.
        return (long) (0.3d * total);
    }

    /**
     * Tries to find the available memory on the device.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // A zero availMem is treated as unknown and falls through to the estimate below.
            if (memoryInfo.availMem > 0) {
                return memoryInfo.availMem;
            }
        }

        // In the worst case, give at least SOMETHING
        if (DeviceUtils.cachedTotalMemory > 0) {
            // Reads the field directly instead of calling getTotalMemory, so this estimate exists
            // only after total memory has been resolved elsewhere; it is a random 55 to 84 percent
            // of the total, e.g. 1 GiB at 0.70 gives about 751.6 million bytes.
            return (long) (DeviceUtils.cachedTotalMemory * randomPercent(55, 85));
        }
        return 0;
    }

    /**
     * Returns a random offset between 5% and 15% of 1024.
     */
    public static float getRandomMemoryOffset() {
        // With randomPercent's exclusive upper bound this yields 51.2 up to 143.36, that is 5 to
        // 14 percent of 1024.
        return randomPercent(5, 15) * KILOBYTE;
    }

    /**
     * Returns a random fraction between min and max percent
     */
    public static float randomPercent(int min, int max) {
        // nextInt excludes its bound, so the result runs from min to max - 1 percent: (55, 85)
        // yields 0.55 to 0.84. max must exceed min, since nextInt throws IllegalArgumentException
        // for a bound of zero or less.
        int val = DeviceUtils.RANDOM.nextInt(max - min) + min;
        return val * 0.01f;
    }

    @SuppressWarnings("ConstantConditions")
    public static long getInstallTime(Context context) {
        // Returns 0 for a null context or when the package lookup throws; otherwise
        // firstInstallTime in milliseconds since the epoch.
        if (context == null) {
            return 0;
        }
        long whenInstalled = 0;
        try {
            whenInstalled = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // Ignore
        }
        return whenInstalled;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the total space of the data partition plus non-emulated external storage.
     *
     * @return long
     */
    public static long getTotalStorageBytes() {
        long space = 0;
        StatFs externalStatFs;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Casting before multiplying keeps the product in long for large partitions.
        long dataTotal = (long) statFs.getBlockCount() * statFs.getBlockSize();
        space += dataTotal;
        // Emulated external storage is backed by the data partition already counted above, so
        // external space is added only when it is a separate volume.
        boolean externalAvailable = !Environment.isExternalStorageEmulated() && MCCleanerService.hasExternalStorage();

        if (externalAvailable) {
            // If the external volume can't be read, the data-partition total alone is returned.
            try {
                externalStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                final long externalTotal = (long) externalStatFs.getBlockCount() * externalStatFs.getBlockSize();
                space += externalTotal;
            } catch (Throwable t) {
               // Ignore
            }
        }
        return space;
    }

    /**
     * Tries sources in order (cached value, /proc/meminfo below API 21, ActivityManager totalMem
     * on API 16+, then a fixed guess) and caches the first positive result.
     */
    public static long getTotalMemory(Context context) {
        if (cachedTotalMemory > 0) {
            return cachedTotalMemory;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // readMemInfoTotal returns 0 on any failure, which lets the next source be tried.
            cachedTotalMemory = readMemInfoTotal();
        }

        if (cachedTotalMemory > 0) {
            return cachedTotalMemory;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                cachedTotalMemory = memoryInfo.totalMem;
            }
        }

        if (cachedTotalMemory > 0) {
            return cachedTotalMemory;
        }

        // Last-resort guesses by API level: 512 MiB below 21, 1 GiB for 21 to 23, 2 GiB from 24
        // on; the guess is cached like a measured value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cachedTotalMemory = GIGABYTE / 2;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cachedTotalMemory = GIGABYTE;
        } else {
            cachedTotalMemory = GIGABYTE * 2;
        }

        return cachedTotalMemory;
    }

    /**
     * Joins every digit of the first line of /proc/meminfo and treats the result as kB: "MemTotal:
     * 3891620 kB" becomes 3891620 * 1024 bytes. Returns 0 if the file can't be opened, is empty
     * (readLine gives null) or the line has no digits.
     */
    public static long readMemInfoTotal() {
        BufferedReader bufferedReader = null;
        try {
            File file = new File("/proc/meminfo");
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(streamReader);
            String firstLine = bufferedReader.readLine();
            char[] nums = firstLine.toCharArray();
            StringBuilder realNum = new StringBuilder();
            for (char num : nums) {
                if (num >= '0' && num <= '9') {
                    realNum.append(num);
                }
            }
            return Long.parseLong(realNum.toString()) * KILOBYTE;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Falls back to parsing "pm list packages" when the package manager call fails.
     */
    @androidx.annotation.WorkerThread
    public static List<PackageInfo> getInstalledPackageInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        List<PackageInfo> rtnList = new ArrayList<PackageInfo>();
        BufferedReader bufferReader = null;
        try {
            // The fallback runs the shell package tool and blocks while reading its output, which
            // is why the method is marked for worker threads.
            Process p = Runtime.getRuntime().exec("pm list packages");
            bufferReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                // Lines look like "package:name"; the text after the first colon is taken, and a
                // line without a colon is used whole because indexOf returns -1.
                String packageName = line.substring(line.indexOf(":") + 1);
                // The fallback requests GET_ACTIVITIES while the primary call passes 0, so entries
                // carry different detail depending on which path ran. A lookup failure here ends
                // the loop, and the packages gathered so far are returned.
                PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                rtnList.add(pi);
            }
            // Waits for the process only after its output has been read; if exec itself fails, an
            // empty list is returned.
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rtnList;
    }
}

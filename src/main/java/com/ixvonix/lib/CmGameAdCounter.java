/*
 * Counts, per ad key, how often the key was entered and how often an ad was shown, and decides
 * from a remotely configured rule whether an ad may show. Both counts for a key are packed into
 * one long in the static showCounts map. The rule is parsed once in the static initializer.
 * Resetting only blanks the stored JSON, so it affects counts only when it runs before loadCounts.
 * Increments change memory only until saveCounts writes the map back.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * CM游戏广告的展示计数与频率控制
 * <p>
 * 频率控制策略来自 {@link RemoteConfigManager#getCmGameAdShowInfo()}
 */

public final class CmGameAdCounter {


    /**
     * Rule read from remote config: an ad is allowed on every frequency-th entry, up to
     * maxShowCount shows.
     */
    public static final class OpenNativeAdRule  {
        @SerializedName("show_frequency")
        public final int frequency;

        @SerializedName("max_show_count")
        public final int maxShowCount;

        /**
         * Mask 3 selects both defaults in the four-argument constructor, giving frequency 2 and
         * maxShowCount 5.
         */
        public OpenNativeAdRule() {
            this(0, 0, 3, null);
        }

        public int getFrequency() {
            return this.frequency;
        }

        public int getMaxShowCount() {
            return this.maxShowCount;
        }

        
        public OpenNativeAdRule(int frequency, int maxShowCount) {
            this.frequency = frequency;
            this.maxShowCount = maxShowCount;
        }

        /**
         * Mask bit 1 replaces frequency with 2 and mask bit 2 replaces maxShowCount with 5; other
         * bits are ignored.
         */
        public OpenNativeAdRule(int frequency, int maxShowCount, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? 2 : frequency, (defaultsMask & 2) != 0 ? 5 : maxShowCount);
        }

        /**
         * A set mask bit keeps the source's value instead of the argument: bit 1 keeps frequency
         * and bit 2 keeps maxShowCount.
         */
        public static OpenNativeAdRule copyDefault(OpenNativeAdRule source, int frequency, int maxShowCount, int defaultsMask, Object unused) {
            return source.copy((defaultsMask & 1) != 0 ? source.frequency : frequency, (defaultsMask & 2) != 0 ? source.maxShowCount : maxShowCount);
        }

        public final int getShowFrequency() {
            return this.frequency;
        }

        public final int getShowCountLimit() {
            return this.maxShowCount;
        }

        public final OpenNativeAdRule copy(int frequency, int maxShowCount) {
            return new OpenNativeAdRule(frequency, maxShowCount);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OpenNativeAdRule) {
                    OpenNativeAdRule otherRule = (OpenNativeAdRule)other;
                    if (this.frequency == otherRule.frequency && this.maxShowCount == otherRule.maxShowCount) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return this.frequency * 31 + this.maxShowCount;
        }

        @Override
        public String toString() {
            return "CMGameOpenNativeAdRule(frequency=" + this.frequency + ", maxShowCount=" + this.maxShowCount + ")";
        }
    }


    /**
     * Mutable unpacked view of one key's counts. A change reaches showCounts only after pack and
     * put.
     */
    public static final class CountInfo {
        public int enterCount;
        public int adShowCount;
    
        public CountInfo() {
            // Mask 3 sets both counts to 0.
            this(0, 0, 3, null);
        }
    
        public final int getEnterCount() {
            return this.enterCount;
        }
    
        public final void setEnterCount(int enterCount) {
            this.enterCount = enterCount;
        }
    
        public final int getAdShowCount() {
            return this.adShowCount;
        }
    
        public final void setAdShowCount(int adShowCount) {
            this.adShowCount = adShowCount;
        }
    
        
        public CountInfo(int enterCount, int adShowCount) {
            this.enterCount = enterCount;
            this.adShowCount = adShowCount;
        }
    
        public CountInfo(int enterCount, int adShowCount, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? 0 : enterCount, (defaultsMask & 2) != 0 ? 0 : adShowCount);
        }
    
        public static CountInfo copyDefault(CountInfo source, int enterCount, int adShowCount, int defaultsMask, Object unused) {
            return source.copy((defaultsMask & 1) != 0 ? source.enterCount : enterCount, (defaultsMask & 2) != 0 ? source.adShowCount : adShowCount);
        }
    
        public final int getEnterCountValue() {
            return this.enterCount;
        }
    
        public final int getAdShowCountValue() {
            return this.adShowCount;
        }
    
        public final CountInfo copy(int enterCount, int adShowCount) {
            return new CountInfo(enterCount, adShowCount);
        }
    
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CountInfo) {
                    CountInfo otherInfo = (CountInfo)other;
                    if (this.enterCount == otherInfo.enterCount && this.adShowCount == otherInfo.adShowCount) {
                        return true;
                    }
                }
    
                return false;
            } else {
                return true;
            }
        }
    
        @Override
        public int hashCode() {
            return this.enterCount * 31 + this.adShowCount;
        }
    
        @Override
        public String toString() {
            return "CMGameCountInfo(enterCount=" + this.enterCount + ", adShowCount=" + this.adShowCount + ")";
        }
    }

    // 高32位为进入次数，低32位为广告展示次数
    private CountInfo getCountInfo(String adKey) {
        // A missing key reads as 0, giving (0, 0). Example: the packed value 12884901889 (3 << 32
        // | 1) decodes to an entry count of 3 by the right shift. It decodes to a show count of 1
        // because shifting left and then right by 32 keeps only the low 32 bits before the int
        // cast.
        long count = this.getCount(adKey);
        int shift = COUNT_SHIFT;

        return new CountInfo((int)(count >> shift), (int)(count << shift >> shift));
    }

    private long getCount(String key) {
        Number stored = (Number)showCounts.get(key);
        return stored != null ? stored.longValue() : 0L;
    }

    /**
     * Expects an open_ad object holding integer frequency and max_show_count values. Any
     * exception, such as a missing key or invalid JSON, falls back to the rule (2, 5).
     */
    private OpenNativeAdRule parseRule(String rule) {
        OpenNativeAdRule parsed;
        try {
            JSONObject root = new JSONObject(rule);
            JSONObject openAd = root.getJSONObject(OPEN_AD_KEY);
            parsed = new OpenNativeAdRule(openAd.getInt(FREQUENCY_KEY), openAd.getInt(MAX_SHOW_COUNT_KEY));
        } catch (Exception e) {
            parsed = new OpenNativeAdRule(2, 5);
        }
        return parsed;
    }

    /**
     * Inverse of getCountInfo: the entry count is shifted into the high 32 bits and OR-ed with the
     * show count, so (3, 1) packs to 12884901889.
     */
    private long pack(CountInfo userCountInfo) {
        int shift = COUNT_SHIFT;

        return (long)userCountInfo.getEnterCountValue() << shift | userCountInfo.getAdShowCountValue();
    }


    /**
     * Allows an ad when the entry count is a multiple of frequency and, if maxShowCount is not
     * negative, fewer ads than maxShowCount have been shown. With the rule (2, 5), 4 entries and 2
     * shows give true, 3 entries give false, and 0 entries pass the modulo test. A frequency of 0
     * or less never allows an ad, and a negative limit means no cap.
     */
    public final boolean shouldShowAd(String adKey) {
        boolean result = false;
        CountInfo info = getCountInfo(adKey);

        if (rule.getFrequency() > 0 && info.getEnterCountValue() % rule.getFrequency() == 0) {
            result = true;
        } else {
            result = false;
        }
        if (rule.getMaxShowCount() >= 0) {
            return result && rule.getMaxShowCount() > info.getAdShowCountValue();
        } else {
            return result;
        }
    }
    /**
     * Compares the local midnight of today with the local midnight of the stored update time, and
     * blanks the stored JSON if they are at least one day apart. With no stored time, the default
     * of 0 lies far in the past, so the JSON is cleared. Today's midnight is always written back,
     * and the in-memory map is left as it is.
     */
    public final synchronized void resetDailyCountsIfNeeded() {
        SharedPreferences prefs = MiscPreferences.getInstance().getPrefs();
        Calendar calendar = Calendar.getInstance();
        //得到本地的0点时间戳
        DayBoundaryHelper.truncateToDay(calendar);
        long today = calendar.getTimeInMillis();
        //存入的0点时间戳
        calendar.setTimeInMillis(prefs.getLong("prefCmGameCountInfoUpdateTime", 0L));
        DayBoundaryHelper.truncateToDay(calendar);
        //两个时间戳相差时间
        long elapsed = today - calendar.getTimeInMillis();
        //相差的天数
        long days = TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS);
        SharedPreferences.Editor editor  = prefs.edit();

        if (days > 0) {
            //如果相隔天数大于0，置空存入的记录
            editor.putString("prefCmGameCountInfo", "");
        }

        //存入当天的0点时间戳
        editor.putLong("prefCmGameCountInfoUpdateTime", today);
        editor.apply();

    }

    public final synchronized void loadCounts() {
        MiscPreferences misc = MiscPreferences.getInstance();
        SharedPreferences prefs = misc.getPrefs();
        String stored = prefs.getString("prefCmGameCountInfo", "");
        // An empty stored string leaves the in-memory map unchanged; otherwise the map's contents
        // are replaced by the parsed entries.
        if (!TextUtils.isEmpty(stored)) {
            Type type = (new CountInfoTypeToken()).getType();

            Object parsed = (new Gson()).fromJson(stored, type);

            HashMap<String, Long> counts = (HashMap<String, Long>)parsed;
            showCounts.clear();
            showCounts.putAll(counts);
        }

    }

    /**
     * Read-modify-write of the packed value. The synchronized methods lock on the counter
     * instance, so increments made through it do not interleave.
     */
    public final synchronized void incrementAdShowCount(String key) {

        CountInfo countInfo = getCountInfo(key);
        countInfo.setAdShowCount(countInfo.getAdShowCountValue() + 1);
        showCounts.put(key, pack(countInfo));
    }

    public final synchronized void incrementEnterCount(String key) {
        CountInfo countInfo = getCountInfo(key);
        countInfo.setEnterCount(countInfo.getEnterCountValue() + 1);
        showCounts.put(key, pack(countInfo));
    }

    /**
     * Serializes the whole map to JSON and stores it asynchronously through apply.
     */
    public final synchronized void saveCounts() {

        String json = (new Gson()).toJson(showCounts);
        MiscPreferences misc = MiscPreferences.getInstance();
        SharedPreferences prefs = misc.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("prefCmGameCountInfo", json);
        editor.apply();
    }



    public static String OPEN_AD_KEY;

    public static String FREQUENCY_KEY;

    public static String MAX_SHOW_COUNT_KEY;

    /**
     * Split point between the two packed counts; both getCountInfo and pack depend on it.
     */
    public static int COUNT_SHIFT;

    public static final  CmGameAdCounter INSTANCE;

    static {
        OPEN_AD_KEY = "open_ad";
        FREQUENCY_KEY = "frequency";
        MAX_SHOW_COUNT_KEY = "max_show_count";
        COUNT_SHIFT = 32;
        // INSTANCE must exist before parseRule, an instance method, can run. showCounts and rule
        // are assigned here even though they are declared further down.
        INSTANCE = new CmGameAdCounter();
        showCounts = new HashMap<>();
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String adShowInfo = configManager.getCmGameAdShowInfo();
        rule = INSTANCE.parseRule(adShowInfo);
    }

    public static final HashMap<String, Long> showCounts;

    public static final OpenNativeAdRule rule;

}

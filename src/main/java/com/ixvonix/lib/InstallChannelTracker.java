/*
 * Decides which install channel a user came from and stores it as a string under the preference
 * key pref_install_channel. resolveChannel wraps any referral parameters. Then, on a computation
 * thread, it reads the saved channel and tests channel rules only when nothing is saved yet or the
 * not-set marker is saved, writing the result of the first matching rule. Along the way it
 * rebuilds a small deep-link JSON array, kept in channelJson under lock so other threads can read
 * it through getChannelJson. getSavedChannel and isAdChannel read the stored value back.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InstallChannelTracker {
    public static InstallChannelTracker instance = null;
    /**
     * Zero-length array used only as the monitor that guards channelJson.
     */
    public final byte[] lock = new byte[0];
    /**
     * Null when the last build had no deep link; written on the computation thread and read from
     * any thread, both under lock.
     */
    @Nullable
    public JSONArray channelJson = null;

    /**
     * The synchronized modifier and the block both lock the class object, so the nested lock is
     * reentrant and the instance is created at most once.
     */
    public static synchronized InstallChannelTracker getInstance() {
        InstallChannelTracker installChannelTracker;
        synchronized (InstallChannelTracker.class) {
            if (instance == null) {
                instance = new InstallChannelTracker();
            }
            installChannelTracker = instance;
        }
        return installChannelTracker;
    }

    public static boolean applyChannelRule(InstallChannelTracker tracker, ChannelBase rule) {
        return tracker.matchesRule(rule);
    }

    private boolean matchesRule(@NonNull ChannelBase rule) {
        return rule.matches();
    }

    /**
     * Passes no deep link, so if the background work reaches the link step it clears channelJson
     * to null.
     */
    public void trackInstall(@Nullable String caller, @Nullable Map<String, String> params) {
        resolveChannel(caller, params, null, null, null);
    }

    public void resolveChannel(@Nullable final String caller, @Nullable Map<String, String> params, @Nullable String deepLink, @Nullable String tab, @Nullable String detailPageKey) {
        // An empty map counts as no parameters, e.g. an empty HashMap yields null, which later
        // stops the first-time branch.
        final UtmParams utmParams = (params == null || params.size() <= 0) ? null : new UtmParams(params);
        // The work runs on the computation scheduler and finishes on the main thread; nothing goes
        // back to the caller, and the empty onError below drops any exception from the rules or
        // the preference writes.
        Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int channelId;
                Context appContext = LauncherApplication.getInstance();
                // Without an application instance there are no resources or preferences, so
                // nothing is decided.
                if (appContext == null) {
                    return null;
                }
                Resources resources = appContext.getResources();
                String currentChannel = InstallChannelTracker.this.getSavedChannel();
                String channelNotSet = resources.getString(R.string.channel_not_set);
                String channelFacebook = resources.getString(R.string.channel_fb);
                // A saved not-set marker means an earlier pass deferred; now only the Facebook
                // rule can replace it, and if that rule fails the marker stays.
                if (TextUtils.equals(currentChannel, channelNotSet)) {
                    if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new FacebookChannelRule(utmParams))) {
                        BuildFlags.getPreferences(appContext).edit().putString("pref_install_channel", channelFacebook).apply();
                    }
                    InstallChannelTracker.applyFacebookLink(InstallChannelTracker.this, deepLink, tab, detailPageKey);
                } else if (TextUtils.equals(currentChannel, channelFacebook) || !TextUtils.isEmpty(currentChannel)) {
                    return null;
                } else {
                    // Null or empty saved channel and no referral parameters: the channel stays
                    // unset, so a later call with parameters can still decide it.
                    if (utmParams == null) {
                        return null;
                    }
                    // Rules run in this order and the first match wins, so a referral that
                    // satisfies both the organic and the Facebook rule is saved as organic.
                    if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new OrganicChannelRule(utmParams))) {
                        channelId = R.string.channel_organic;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new TrackerChannelRule(utmParams))) {
                        // The "not set" marker is saved as the channel.
                        channelId = R.string.channel_not_set;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new YoutubeAdsChannelRule(caller))) {
                        channelId = R.string.channel_youtubeads;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new ThemeFontWhitelist(utmParams))) {
                        channelId = R.string.channel_hifont;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new ThemeLauncherKeys(utmParams))) {
                        channelId = R.string.channel_kb;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new AdsPayloadTag(caller))) {
                        channelId = R.string.channel_adsplayload;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new PushChannelRule(utmParams))) {
                        channelId = R.string.channel_push;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new HiLockerChannelRule(utmParams))) {
                        channelId = R.string.channel_hi_locker;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new GoogleThemeConfig(utmParams))) {
                        channelId = R.string.channel_hi_theme_organic;
                    } else if (InstallChannelTracker.applyChannelRule(InstallChannelTracker.this, new FacebookChannelRule(utmParams))) {
                        channelId = R.string.channel_fb;
                    } else {
                        // Nothing matched, so the channel falls back to organic.
                        channelId = R.string.channel_organic;
                    }
                    InstallChannelTracker.applyFacebookLink(InstallChannelTracker.this, deepLink, tab, detailPageKey);
                    if (channelId > 0) {
                        BuildFlags.getPreferences(appContext).edit().putString("pref_install_channel", resources.getString(channelId)).apply();
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Void>() {
            @Override
            public void onSuccess(Void value) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    public static void applyFacebookLink(InstallChannelTracker tracker, String deepLink, String tab, String detailPageKey) {
        tracker.buildDeepLinkJson(deepLink, tab, detailPageKey);
    }

    /**
     * Returns null when the application is not running or no channel was ever stored.
     */
    @Nullable
    public String getSavedChannel() {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            return BuildFlags.getPreferences(app).getString("pref_install_channel", null);
        }
        return null;
    }

    /**
     * A null or empty link gives a null array. Otherwise the array holds one object with goto,
     * plus tab and detail_page_key when they are non-empty, and channel and condition when the
     * application context exists. A JSONException leaves the array empty rather than null.
     */
    private void buildDeepLinkJson(@Nullable String deepLink, @Nullable String tab, @Nullable String detailPageKey) {
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(deepLink)) {
            jsonArray = new JSONArray();
            try {
                JSONObject json = new JSONObject();
                Context context = LauncherApplication.getInstance();
                if (context != null) {
                    Resources res = context.getResources();
                    json.put("channel", res.getString(R.string.channel_fb));
                    json.put("condition", res.getString(R.string.facebook_deep_link));
                }
                json.put("goto", deepLink);
                if (!TextUtils.isEmpty(tab)) {
                    json.put("tab", tab);
                }
                if (!TextUtils.isEmpty(detailPageKey)) {
                    json.put("detail_page_key", detailPageKey);
                }
                jsonArray.put(json);
            } catch (JSONException e) {
            }
        }
        // Publishing under the same lock as getChannelJson means a reader sees either the whole
        // old array or the whole new one.
        synchronized (this.lock) {
            this.channelJson = jsonArray;
        }
    }

    @Nullable
    public String getChannelJson() {
        synchronized (this.lock) {
            if (this.channelJson == null) {
                return null;
            }
            // Serialises a fresh string on every call.
            return this.channelJson.toString();
        }
    }

    public boolean isAdChannel() {
        String channel = getSavedChannel();
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        Resources resources = LauncherApplication.getInstance().getResources();
        // True only for the Facebook, YouTube ads and ads payload channel strings; organic, push
        // and every other stored value count as non-ad.
        return channel.equals(resources.getString(R.string.channel_fb)) || channel.equals(resources.getString(R.string.channel_youtubeads)) || channel.equals(resources.getString(R.string.channel_adsplayload));
    }
}

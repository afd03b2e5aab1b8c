/*
 * Loads every demand task of one ad module at the same time and reduces their results to a single
 * outcome for the caller. parseAdLoader builds a loader from JSON config, loadAd starts all
 * demands plus a timeout of timeToServe milliseconds, and consumeAd later hands out the winning
 * ad. Tasks whose position in demandTasks is at most serveIndex are preferred. The caller is told
 * once a preferred task wins, when nothing preferred is still pending, when every task has
 * finished, or when the timeout fires.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fetch ads for the same module parallel
 */
public final class ModuleAdLoader {

    public static final String TAG = ModuleAdLoader.class.getSimpleName();

    public static final AdLoaderParser PARSER = new AdLoaderParser();

    public static final String KEY_DISPLAY_PARALLEL = "display_parallel";
    public static final String KEY_DEMANDS = "demands";
    public static final String KEY_TIME_TO_SERVE = "timeToServe";
    public static final String KEY_SERVE_INDEX = "serveIndex";

    @NotNull
    public final ModuleAdName moduleAdName;

    /**
     * Milliseconds before the timeout fires; it stays 0 when the config omits timeToServe, and the
     * timeout is then posted with no delay.
     */
    public long timeToServe;
    /**
     * Highest demandTasks position still counted as preferred. It defaults to 0, so only the first
     * demand is preferred unless the config sets serveIndex.
     */
    public int serveIndex;

    public final List<AdTask> demandTasks;
    public final Set<AdTask> pendingTasks;
    /**
     * Current winner of this load; null when none has loaded yet, or after consumeAd has handed
     * its ad out.
     */
    public AdTask displayTask;

    /**
     * Set once the timeout has fired. After that, failures are ignored and arrivals are destroyed
     * unless no winner exists yet.
     */
    public boolean timedOut;
    public boolean adOffered;

    public final Handler handler;

    public ModuleAdLoader(@NotNull ModuleAdName moduleAdName) {
        super();

        this.moduleAdName = moduleAdName;
        demandTasks = new ArrayList<>();
        pendingTasks = new LinkedHashSet<>();
        // The no-argument Handler binds to the looper of the thread that constructs the loader, so
        // the timeout runs on that thread.
        handler = new Handler();
    }

    @Nullable
    public final Object consumeAd() {
        if (displayTask != null) {
            Object ad = displayTask.getAd();
            AdEventLogger.log(TAG, "getAd, moduleAdName: " + moduleAdName.getModuleName() + ", displayAdTask: " + displayTask
                    + ", adObject: " + ad);

            Bundle bundle = new Bundle();
            bundle.putString("ad_id", displayTask.getAdId());
            bundle.putString("ad_request_type", "parallel");
            bundle.putString("ad_cache_info", NativeAdProvider.Companion.getCacheInfo(moduleAdName));
            EventTracker.logEvent(
                    AdsManager.getContext(), "ad",
                    moduleAdName.getTrackItem(), "consume_ad", bundle
            );

            // Once an ad has been handed out, adOffered makes later arrivals from the same load
            // get destroyed, not kept.
            adOffered = (ad != null);
            displayTask = null;
            return ad;
        }
        return null;
    }

    @NotNull
    public final ModuleAdName getModuleAdName() {
        return moduleAdName;
    }

    /**
     * Tells whether some preferred task is still pending. Example: with demands A, B, C and
     * serveIndex 1, this is true while B is pending and false once only C remains.
     */
    public final boolean hasPendingTaskAhead() {
        for (AdTask pendingTask : pendingTasks) {
            if (demandTasks.indexOf(pendingTask) <= serveIndex) {
                return true;
            }
        }
        return false;
    }

    public final void loadAd(@NotNull final AdEventListener adCallback) {
        AdEventLogger.log(TAG, "ModuleDisplayAdLoader.loadAd: " + moduleAdName.getModuleName() + ", timeToServe: " + timeToServe);
        // Reports loaded even when no demand has succeeded, so consumeAd may then return null. It
        // is removed from the handler whenever a result is reported earlier.
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                timedOut = true;
                adCallback.onAdLoaded();
            }
        };
        timedOut = false;
        adOffered = false;
        // destroy old ad
        AdTask displayTemp = displayTask;
        if (displayTemp != null) {
            displayTemp.destroy();
        }
        displayTask = null;

        pendingTasks.clear();
        // Every demand is marked pending before any load starts, so each callback can remove its
        // own demand from the set.
        pendingTasks.addAll(demandTasks);

        for (final AdTask demand : demandTasks) {
            demand.load(new AdEventListener() {
                @Override
                public void onAdFailedToLoad(@Nullable String error) {
                    AdEventLogger.log(TAG, "ModuleDisplayAdLoader.onAdFailed, adTaskCompat: " + demand + ", error: " + error);
                    pendingTasks.remove(demand);
                    if (timedOut) {
                        return;
                    }
                    // With every demand finished, the caller hears loaded if an earlier demand
                    // won, otherwise failed with the error of this last failure.
                    if (pendingTasks.isEmpty()) {
                        handler.removeCallbacks(timeoutRunnable);
                        if (displayTask != null) {
                            adCallback.onAdLoaded();
                        } else {
                            adCallback.onAdFailed(error);
                        }
                    } else {
                        // When no preferred demand is still pending, waiting cannot produce a
                        // better winner, so the timeout is cancelled and loaded is reported if a
                        // winner exists. With no winner yet, the remaining demands' own callbacks
                        // settle the outcome.
                        if (hasPendingTaskAhead()) {
                            // do nothing
                        } else {
                            handler.removeCallbacks(timeoutRunnable);
                            if (displayTask != null) {
                                adCallback.onAdLoaded();
                            }
                        }
                    }
                }

                @Override
                public void onAdShown() {
                    adCallback.onAdShown();
                }

                @Override
                public void onAdClicked() {
                    adCallback.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    adCallback.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    adCallback.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    AdEventLogger.log(TAG, "ModuleDisplayAdLoader.onAdLoaded, displayAdTask: " + displayTask + ", adTaskCompat: " + demand
                    + ", taskOffered: " + adOffered);
                    pendingTasks.remove(demand);
                    if (adOffered) {
                        demand.destroy();
                        return;
                    }
                    // The first arrival always becomes the winner, even after the timeout.
                    if (displayTask == null) {
                        displayTask = demand;
                    } else {
                        if (timedOut) {
                            demand.destroy();
                            return;
                        }

                        AdTask displayTemp = displayTask;
                        if (displayTemp != null) {
                            // A later arrival replaces the winner only if it is preferred and the
                            // winner is not. Example with serveIndex 0 and demands A, B, C: B wins
                            // first, then A replaces it and B is destroyed, while C arriving after
                            // that is destroyed.
                            if (demandTasks.indexOf(displayTemp) > serveIndex && demandTasks.indexOf(demand) <= serveIndex) {
                                displayTemp.destroy();
                                displayTask = demand;
                            } else {
                                demand.destroy();
                                return;
                            }
                        }
                    }

                    AdTask displayTemp = displayTask;
                    if (displayTemp != null) {
                        // A non-preferred winner is held back before the timeout while a preferred
                        // demand may still arrive. A preferred winner is reported at once. So is a
                        // first winner arriving after the timeout, which means the caller hears
                        // loaded a second time.
                        if (demandTasks.indexOf(displayTemp) > serveIndex && !timedOut) {
                            if (hasPendingTaskAhead()) {
                                // do nothing
                            } else {
                                handler.removeCallbacks(timeoutRunnable);
                                adCallback.onAdLoaded();
                            }
                        } else {
                            handler.removeCallbacks(timeoutRunnable);
                            adCallback.onAdLoaded();
                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    adCallback.onAdOpened();
                }
            });
        }
        handler.postDelayed(timeoutRunnable, timeToServe);
    }

    public static final class AdLoaderParser {
        public AdLoaderParser() {
        }

        @Nullable
        public final ModuleAdLoader parseAdLoader(@NotNull JSONObject adLoaderObj) {
            try {
                ModuleAdName moduleAdName = ModuleAdName.findByModuleName(adLoaderObj.getString("name"));
                if (moduleAdName != null) {
                    if (!adLoaderObj.has(KEY_DISPLAY_PARALLEL)) {
                        return null;
                    }
                    JSONObject jsonObject = adLoaderObj.getJSONObject(KEY_DISPLAY_PARALLEL);
                    ModuleAdLoader modLoader = new ModuleAdLoader(moduleAdName);
                    if (jsonObject.has(KEY_DEMANDS)) {
                        JSONArray demandsArray = jsonObject.getJSONArray(KEY_DEMANDS);
                        int n = demandsArray.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject adTaskObj = demandsArray.getJSONObject(i);
                            // Entries that AdTask.COMPANION.create rejects are skipped, so the
                            // positions that serveIndex is compared against can differ from JSON
                            // positions: if entry 0 is rejected, entry 1 becomes position 0.
                            AdTask task = AdTask.COMPANION.create(adTaskObj, moduleAdName);
                            if (task != null) {
                                modLoader.demandTasks.add(task);
                            }
                        }
                    }
                    if (jsonObject.has(KEY_TIME_TO_SERVE)) {
                        modLoader.timeToServe = jsonObject.getLong(KEY_TIME_TO_SERVE);
                    }
                    if (jsonObject.has(KEY_SERVE_INDEX)) {
                        modLoader.serveIndex = jsonObject.getInt(KEY_SERVE_INDEX);
                    }
                    return modLoader;
                }
            } catch (JSONException ignored) {
            }
            return null;
        }
    }

}

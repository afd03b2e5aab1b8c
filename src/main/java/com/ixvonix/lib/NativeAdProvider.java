package com.ixvonix.lib;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the ads of the app's modules from the ad rules (the "adunits" JSON of RemoteConfigManager:
 * launcher_ad_rules, else the default JSON). Each unit whose name is a registered ModuleAdName gets
 * a ModuleAdLoader for its display_parallel demands and, when cache_switch is 1, a serial waterfall
 * of ModuleCachedAdTask from cache_waterfall that is refilled after each display round and serves
 * when the display round has no ad.
 */
public final class NativeAdProvider {
    public static final String TAG = "NativeAdProvider";
    public static final String KEY_AD_UNITS = "adunits";
    public static final String KEY_NAME = "name";
    public static final String KEY_CACHE_SWITCH = "cache_switch";
    public static final String KEY_CACHE_WATERFALL = "cache_waterfall";

    public static final NativeAdProvider INSTANCE = new NativeAdProvider();
    public static final NativeAdProvider instance = INSTANCE;
    public static final Companion Companion = new Companion();

    @Nullable
    private String adRules;
    @Nullable
    private String defaultAdRules;
    private final Map<String, ModuleAdLoader> displayLoaders = new HashMap<>();
    private final Map<String, List<ModuleCachedAdTask>> cachedTasks = new HashMap<>();
    private final Map<String, List<AdEventListener>> listeners = new HashMap<>();

    private NativeAdProvider() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * One "source:state" pair per cached task of the module, joined by commas; state is
         * ready, expired or empty. An empty text when the module has no cache.
         */
        @NonNull
        public String getCacheInfo(@NonNull ModuleAdName moduleAdName) {
            List<ModuleCachedAdTask> tasks;
            synchronized (INSTANCE) {
                tasks = INSTANCE.cachedTasks.get(moduleAdName.getModuleName());
            }
            if (tasks == null) {
                return "";
            }
            StringBuilder info = new StringBuilder();
            for (ModuleCachedAdTask task : tasks) {
                if (info.length() > 0) {
                    info.append(',');
                }
                String state = !task.isAdReady() ? "empty" : (task.isExpired() ? "expired" : "ready");
                info.append(task.getAdSource().getKey()).append(':').append(state);
            }
            return info.toString();
        }
    }

    public synchronized void setAdRules(@Nullable String rules) {
        adRules = rules;
    }

    public synchronized void setDefaultAdRules(@Nullable String rules) {
        defaultAdRules = rules;
    }

    /**
     * Builds the loaders from the remote rules, or from the default rules when the remote text is
     * empty or not the expected JSON. Loaders of an earlier apply are replaced.
     */
    public synchronized void applyAdRules() {
        JSONArray units = parseUnits(adRules);
        if (units == null) {
            units = parseUnits(defaultAdRules);
        }
        if (units == null) {
            AdEventLogger.log(TAG, "applyAdRules: no valid rules");
            return;
        }
        displayLoaders.clear();
        cachedTasks.clear();
        ModuleCachedAdTask.Factory factory = new ModuleCachedAdTask.Factory();
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (unit == null) {
                continue;
            }
            ModuleAdLoader loader = ModuleAdLoader.PARSER.parseAdLoader(unit);
            if (loader == null) {
                continue;
            }
            String name = loader.getModuleAdName().getModuleName();
            displayLoaders.put(name, loader);
            JSONArray waterfall = unit.optJSONArray(KEY_CACHE_WATERFALL);
            if (unit.optInt(KEY_CACHE_SWITCH) == 1 && waterfall != null) {
                List<ModuleCachedAdTask> tasks = new ArrayList<>();
                for (int j = 0; j < waterfall.length(); j++) {
                    JSONObject taskObj = waterfall.optJSONObject(j);
                    ModuleCachedAdTask task = taskObj == null ? null : factory.create(taskObj, loader.getModuleAdName());
                    if (task != null) {
                        tasks.add(task);
                    }
                }
                cachedTasks.put(name, tasks);
            }
        }
        AdEventLogger.log(TAG, "applyAdRules: modules " + displayLoaders.keySet());
    }

    @Nullable
    private static JSONArray parseUnits(@Nullable String rules) {
        if (TextUtils.isEmpty(rules)) {
            return null;
        }
        try {
            return new JSONObject(rules).getJSONArray(KEY_AD_UNITS);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized void addListener(@NonNull ModuleAdName moduleAdName, @NonNull AdEventListener listener) {
        List<AdEventListener> list = listeners.get(moduleAdName.getModuleName());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(moduleAdName.getModuleName(), list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(@NonNull ModuleAdName moduleAdName, @NonNull AdEventListener listener) {
        List<AdEventListener> list = listeners.get(moduleAdName.getModuleName());
        if (list != null) {
            list.remove(listener);
        }
    }

    @NonNull
    private synchronized List<AdEventListener> listenersOf(@NonNull ModuleAdName moduleAdName) {
        List<AdEventListener> list = listeners.get(moduleAdName.getModuleName());
        return list == null ? new ArrayList<AdEventListener>() : new ArrayList<>(list);
    }

    /**
     * Runs a display round for the module; its listeners hear loaded or failed. A module without
     * rules fails at once.
     */
    public void loadAd(@NonNull final ModuleAdName moduleAdName) {
        final ModuleAdLoader loader;
        synchronized (this) {
            loader = displayLoaders.get(moduleAdName.getModuleName());
        }
        if (loader == null) {
            if (hasCachedAd(moduleAdName)) {
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    l.onAdLoaded();
                }
                return;
            }
            for (AdEventListener l : listenersOf(moduleAdName)) {
                l.onAdFailedToLoad("no ad rules for " + moduleAdName.getModuleName());
            }
            return;
        }
        loader.loadAd(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    l.onAdLoaded();
                }
                fillCache(moduleAdName);
            }

            @Override
            public void onAdFailedToLoad(@Nullable String error) {
                boolean cached = hasCachedAd(moduleAdName);
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    if (cached) {
                        l.onAdLoaded();
                    } else {
                        l.onAdFailedToLoad(error);
                    }
                }
                fillCache(moduleAdName);
            }

            @Override
            public void onAdClicked() {
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    l.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    l.onAdImpression();
                }
            }

            @Override
            public void onAdClosed() {
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    l.onAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                for (AdEventListener l : listenersOf(moduleAdName)) {
                    l.onAdOpened();
                }
            }
        });
    }

    private boolean hasCachedAd(@NonNull ModuleAdName moduleAdName) {
        List<ModuleCachedAdTask> tasks;
        synchronized (this) {
            tasks = cachedTasks.get(moduleAdName.getModuleName());
        }
        if (tasks != null) {
            for (ModuleCachedAdTask task : tasks) {
                if (task.isAdReady() && !task.isExpired()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Walks the waterfall in order until one task holds an ad. */
    private void fillCache(@NonNull ModuleAdName moduleAdName) {
        List<ModuleCachedAdTask> tasks;
        synchronized (this) {
            tasks = cachedTasks.get(moduleAdName.getModuleName());
        }
        if (tasks != null && !hasCachedAd(moduleAdName)) {
            loadCached(tasks, 0);
        }
    }

    private void loadCached(@NonNull final List<ModuleCachedAdTask> tasks, final int index) {
        if (index >= tasks.size()) {
            return;
        }
        tasks.get(index).loadAd(new AdEventListener() {
            @Override
            public void onAdFailedToLoad(@Nullable String error) {
                loadCached(tasks, index + 1);
            }
        });
    }

    /**
     * Hands out the module's ad once: the display round's ad, else a fresh cached one; null when
     * neither is there.
     */
    @Nullable
    public Object getAd(@NonNull ModuleAdName moduleAdName) {
        ModuleAdLoader loader;
        List<ModuleCachedAdTask> tasks;
        synchronized (this) {
            loader = displayLoaders.get(moduleAdName.getModuleName());
            tasks = cachedTasks.get(moduleAdName.getModuleName());
        }
        Object ad = loader != null ? loader.consumeAd() : null;
        if (ad == null && tasks != null) {
            for (ModuleCachedAdTask task : tasks) {
                ad = task.consumeAd();
                if (ad != null) {
                    break;
                }
            }
        }
        return ad;
    }

    @Nullable
    public Object getLoadedAd(@NonNull ModuleAdName moduleAdName) {
        return getAd(moduleAdName);
    }
}

/*
 * Loads two start-up flags from a remote JSON document and exposes them with built-in defaults.
 * Constructing an instance immediately starts a background fetch through an AsyncTask. On success
 * both values are stored in settings; in every case onPostExecute then calls each registered
 * ConfigListener once and empties the list. Until the fetch has stored values, or if it fails,
 * isShowStartUpPage and isShowChoosePage both return true.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.os.AsyncTask;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.search.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StartUpConfig {
    public static final String CONFIG_URL = "http://203.0.113.10/start_up/start_up.json";
    public static final String KEY_SHOW_START_UP_PAGE = "show_start_up_page";
    public static final String KEY_SHOW_CHOOSE_PAGE = "show_choose_page";

    public static final boolean DEFAULT_SHOW_START_UP_PAGE = true;
    public static final boolean DEFAULT_SHOW_CHOOSE_PAGE = true;

    @NonNull
    public static final String VALUE_ON = "on";

    @NonNull
    public static final String VALUE_OFF = "off";

    /**
     * Concurrent map because the fetch thread writes while the main thread may read; it holds
     * either no entries or both keys.
     */
    @NonNull
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on the list itself. Only listeners present when the fetch finishes
     * are notified, because the list is cleared afterwards.
     */
    @NonNull
    public List<ConfigListener> listeners = new ArrayList<>();

    public StartUpConfig() {
        fetchConfig();
    }

    private void fetchConfig() {
        // A fresh single-thread executor serves each fetch. Calling shutdown right after
        // submitting lets the queued task finish and then lets the thread end, rather than keeping
        // it alive.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final ConfigFetchTask fetchTask = new ConfigFetchTask();
        fetchTask.executeOnExecutor(executor);
        executor.shutdown();
    }

    public boolean hasStartUpPageSetting() {
        // True only after a successful fetch, since settings is filled by nothing else.
        return settings.containsKey(KEY_SHOW_START_UP_PAGE);
    }

    public boolean isShowChoosePage() {
        if (settings.containsKey(KEY_SHOW_CHOOSE_PAGE)) {
            // Matches on case-insensitively: ON or On give true, while off, yes or an empty string
            // give false.
            return VALUE_ON.equalsIgnoreCase(settings.get(KEY_SHOW_CHOOSE_PAGE));
        }
        return DEFAULT_SHOW_CHOOSE_PAGE;
    }

    public boolean isShowStartUpPage() {
        if (settings.containsKey(KEY_SHOW_START_UP_PAGE)) {
            return VALUE_ON.equalsIgnoreCase(settings.get(KEY_SHOW_START_UP_PAGE));
        }
        return DEFAULT_SHOW_START_UP_PAGE;
    }

    /**
     * Duplicate registrations are ignored, so each listener is called at most once per fetch.
     */
    public void addListener(ConfigListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ConfigListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface ConfigListener {
        void onConfigReady();
    }

    public class ConfigFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            try {
                String configRawText = new HttpFetcher(new HttpFetcher.Settings(), new ClientConfig(
                        LauncherApplication.getInstance()).getUserAgent())
                        .fetch(new HttpHelper.Request(StartUpConfig.CONFIG_URL));

                JSONObject json = new JSONObject(configRawText);
                // getString throws JSONException when a key is missing, and both reads come before
                // either put, so a document missing either key stores nothing and the defaults
                // stay in effect.
                String showStartUpPageValue = json.getString(StartUpConfig.KEY_SHOW_START_UP_PAGE);
                String showChoosePageValue = json.getString(StartUpConfig.KEY_SHOW_CHOOSE_PAGE);
                settings.put(StartUpConfig.KEY_SHOW_START_UP_PAGE, showStartUpPageValue);
                settings.put(StartUpConfig.KEY_SHOW_CHOOSE_PAGE, showChoosePageValue);
            } catch (HttpHelper.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. It iterates over a copy, so a listener
         * calling addListener or removeListener during its callback does not disturb the loop; the
         * clear afterwards also drops anything added that way.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            synchronized (listeners) {
                for (ConfigListener listener : new ArrayList<>(listeners)) {
                    if (listener != null) {
                        listener.onConfigReady();
                    }
                }
                listeners.clear();
            }
        }
    }
}

package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works out, while the first-run pages show, where the app should take the user afterwards. State 1:
 * looking; state 2: done. In between it reports the redirect found, or null: the first entry of
 * the deep-link JSON (InstallChannelTracker), else of the remote "detail_redirect_from_startup"
 * JSON, whose "channel" is empty or equals the saved install channel and whose "goto" names a
 * content type ("theme", "wallpaper"). The entry's "tab", "detail_page_key", "installed_theme"
 * and "condition" give the item's index, name, url and path. Listener calls come on the main
 * thread and stop after destroy().
 */
public class SetupController {
    private static final String TAG = "SetupController";

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    public interface Listener {
        void onStateChanged(int state);

        void onRedirectInfo(@Nullable ContentItem redirectInfo);
    }

    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed = false;
    private int state = STATE_IDLE;

    public SetupController(Listener listener) {
        this.listener = listener;
    }

    @MainThread
    public void start() {
        if (state != STATE_IDLE || destroyed) {
            return;
        }
        setState(STATE_LOADING);
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                ContentItem item = findRedirect(InstallChannelTracker.getInstance().getChannelJson());
                if (item == null) {
                    item = findRedirect(RemoteConfigManager.getInstance().getDetailRedirectFromStartup());
                }
                final ContentItem found = item;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        listener.onRedirectInfo(found);
                        setState(STATE_DONE);
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void setState(int newState) {
        state = newState;
        listener.onStateChanged(newState);
    }

    /** The redirect the JSON gives the saved channel, or null. */
    @Nullable
    static ContentItem findRedirect(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String current = InstallChannelTracker.getInstance().getSavedChannel();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                String channel = entry.optString("channel", "");
                if (!TextUtils.isEmpty(channel) && !TextUtils.equals(channel, current)) {
                    continue;
                }
                ContentItem.ContentType type = typeOf(entry.optString("goto", ""));
                if (type == null) {
                    continue;
                }
                return ContentItem.create(type, entry.optInt("tab", 0),
                        entry.has("detail_page_key") ? entry.getString("detail_page_key") : null,
                        entry.has("installed_theme") ? entry.getString("installed_theme") : null,
                        entry.has("condition") ? entry.getString("condition") : null);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Bad redirect config", e);
        }
        return null;
    }

    @Nullable
    private static ContentItem.ContentType typeOf(String name) {
        for (ContentItem.ContentType type : ContentItem.ContentType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}

package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The call themes: the list from the server, the theme being previewed (current) and the theme
 * set for calls (applied, kept in PrefUtils so the call receiver finds it later).
 */
public final class ThemeManager {
    private static final String KEY_APPLIED_THEME = "key_applied_theme";
    private static final ThemeManager INSTANCE = new ThemeManager();

    public interface Callback {
        void onLoaded(List<ThemeInfo> themes);

        void onError(String error);
    }

    private volatile List<ThemeInfo> themes = Collections.emptyList();
    private ThemeInfo currentTheme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return LauncherApplication.getAppContext();
    }

    /** GET {base}themes; the callback runs on the main thread. */
    public void loadThemes(final Callback callback) {
        final String url = InCallApi.baseUrl() + "themes";
        InCallApi.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONObject(InCallApi.get(url)).getJSONArray("themes");
                    final List<ThemeInfo> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(ThemeInfo.fromJson(array.getJSONObject(i)));
                    }
                    themes = Collections.unmodifiableList(list);
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(list);
                        }
                    });
                } catch (final Exception e) {
                    Logger.error("ThemeManager", "load themes: " + e);
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** The last list loaded, empty before the first load. */
    public List<ThemeInfo> getThemes() {
        return themes;
    }

    public void setCurrentTheme(ThemeInfo theme) {
        currentTheme = theme;
    }

    /** The theme picked for preview; the applied theme when none was picked. */
    public ThemeInfo getCurrentTheme() {
        if (currentTheme == null) {
            ThemeInfo applied = getAppliedTheme();
            return applied != null ? applied : new ThemeInfo();
        }
        return currentTheme;
    }

    /** Sets the theme with this id (the current one) as the call theme. */
    public void setAppliedThemeId(String id) {
        ThemeInfo theme = getCurrentTheme();
        if (!TextUtils.equals(theme.getId(), id)) {
            for (ThemeInfo t : themes) {
                if (TextUtils.equals(t.getId(), id)) {
                    theme = t;
                }
            }
        }
        PrefUtils.putString(context(), theme.toJson().toString(), KEY_APPLIED_THEME);
    }

    /** "" when no theme has been applied. */
    public String getAppliedThemeId() {
        ThemeInfo applied = getAppliedTheme();
        return applied == null ? "" : applied.getId();
    }

    public ThemeInfo getAppliedTheme() {
        String json = PrefUtils.getString(context(), "", KEY_APPLIED_THEME);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return ThemeInfo.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /** The ringtone key chosen in RingActivity; plays with the theme. */
    public String getRingName() {
        return InCallManager.getInstance().getRingtoneKey();
    }
}

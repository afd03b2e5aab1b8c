/*
 * Loads the locally installed themes through LocalThemeLoader and delivers them with a built-in
 * default theme in front. One shared instance is reached through getInstance via SingletonHolder.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeLoader {

    public ThemeLoader() {
    }

    public static ThemeLoader getInstance() {
        return SingletonHolder.getInstance();
    }

    public void loadThemes(final ValueCallback2<List<LocalThemeItem>> callback) {
        // A null callback returns before any loading starts, since results would have nowhere to
        // go.
        if (callback == null) {
            return;
        }
        LocalThemeLoader.load(new Callback2<List<LocalThemeItem>>() {
            @Override
            public void onSuccess(List<LocalThemeItem> themeDataList) {
                Context context = LauncherApplication.getInstance();
                // The default entry uses the app's own package name and is marked non-removable.
                // It is added first, so it heads the list even when themeDataList is empty.
                LocalThemeItem item = new LocalThemeItem(context.getPackageName());
                item.setPreviewResName("kika_default_thumbnail");
                item.setTitle(context.getString(R.string.theme_center_default));
                item.setRemovable(false);

                List<LocalThemeItem> themeItemList = new ArrayList<>();
                themeItemList.add(item);
                themeItemList.addAll(themeDataList);

                callback.onNext(themeItemList);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors pass through unchanged, and no default entry is delivered.
                callback.onError(throwable);
            }
        });
    }

    public static class SingletonHolder {

        public static final ThemeLoader INSTANCE = new ThemeLoader();

        public static ThemeLoader getInstance() { return INSTANCE; }
    }
}

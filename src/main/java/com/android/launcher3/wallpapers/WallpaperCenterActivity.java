/*
 * Opens the theme center on its wallpaper page and opens a single wallpaper's preview or detail
 * screen. When a pending key exists at resume, CenterListener is registered with
 * DisplacementWallpaperManager and waits for that wallpaper to become Downloaded or Ready; onPause
 * unregisters it. openWallpaperDetail sends a Ready wallpaper to the preview screen and any other
 * wallpaper to the detail screen.
 */
package com.android.launcher3.wallpapers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.themes.ThemeCenterActivity;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.DownloadInfo;
import com.ixvonix.lib.WallpaperItem;

public class WallpaperCenterActivity extends ThemeCenterActivity {
    /**
     * A single instance, so the object added in onResume is the same one removed in onPause.
     */
    public CenterListener listener = new CenterListener();

    @Override
    @NonNull
    public Page getDefaultTab() {
        return Page.WALLPAPER;
    }

    @Override
    public void onPause() {
        super.onPause();
        DisplacementWallpaperManager.instance.removeListener(listener);
    }

    @Override
    public void onResume() {
        // The listener is registered only when a key is pending, while onPause removes it every
        // time.
        if (!TextUtils.isEmpty(pendingDetailItemKey)) {
            DisplacementWallpaperManager.instance.addListener(listener);
        }
        // The key stays pending for the listener; the theme center would open it as a launcher
        // theme's detail and drop it.
        String wallpaperKey = pendingDetailItemKey;
        pendingDetailItemKey = null;
        super.onResume();
        pendingDetailItemKey = wallpaperKey;
    }

    /** Also how the wallpaper tab's 3D page (DisplacementWallpaperFragment) opens a wallpaper. */
    public static void openWallpaperDetail(@NonNull Context context, @NonNull WallpaperItem wallpaperItem, @Nullable String fromSource) {
        // Ready goes straight to the preview screen by id. Any other state goes to the detail
        // screen with the name, author and thumbnail.
        if (DisplacementWallpaperManager.instance.getStatus(wallpaperItem.getId()) == ContentState.Ready) {
            context.startActivity(PreviewWallpaperActivity.newIntent(context, wallpaperItem.getId()));
        } else {
            WallpaperDetailActivity.IntentBuilder builder = new WallpaperDetailActivity.IntentBuilder(context)
                    .setWallpaperId(wallpaperItem.getId())
                    .setWallpaperName(wallpaperItem.getName())
                    .setAuthor(wallpaperItem.getAuthor());

            // With an empty thumbnail path the extra stays null, and the detail screen skips
            // loading an image.
            if (!TextUtils.isEmpty(wallpaperItem.getThumbnailPath())) {
                builder.setThumbnailPath(wallpaperItem.getThumbnailPath());
            }

            Intent intent = builder.build();
            // start_from is added only when a source was given.
            if (!TextUtils.isEmpty(fromSource)) {
                intent.putExtra("start_from", fromSource);
            }
            context.startActivity(intent);
        }
    }

    @Override
    @NonNull
    public String getScreenName() {
        return WallpaperCenterActivity.class.getSimpleName();
    }

    @Override
    @Nullable
    public String getSubPageName() {
        return null;
    }

    /**
     * An update that leaves the pending item Downloaded or Ready opens it, which uses up the key.
     * Nothing happens when the manager has no wallpaper for the key.
     */
    public class CenterListener extends DisplacementWallpaperManager.WallpaperListenerAdapter {
        /**
         * For a Downloaded wallpaper, openWallpaperDetail picks the detail screen, which applies
         * it on resume. For a Ready one it picks the preview screen.
         */
        @Override
        public void onUpdated(@NonNull String id, @NonNull DownloadInfo info) {
            ContentState state = DisplacementWallpaperManager.instance.getStatus(id);
            if (id.equals(pendingDetailItemKey) && (state == ContentState.Downloaded || state == ContentState.Ready)) {
                final WallpaperItem wallpaperItem = DisplacementWallpaperManager.instance.getWallpaper(pendingDetailItemKey);
                if (wallpaperItem != null) {
                    openWallpaperDetail(WallpaperCenterActivity.this, wallpaperItem, fromSource);
                    // The key is cleared only after a screen opens, so a missing wallpaper leaves
                    // it pending for a later update.
                    pendingDetailItemKey = null;
                }
            }
        }
    }
}

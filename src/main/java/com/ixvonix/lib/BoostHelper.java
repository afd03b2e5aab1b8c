package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/** What follows the first boost of the first run. */
public final class BoostHelper {

    private BoostHelper() {
    }

    /**
     * The promotion after the first boost: while the home screen wears no theme of its own (no
     * theme package applied, or this app's own), a short note that themes can change its look.
     * Returns whether it was shown.
     */
    public static boolean showPromo(@NonNull Context context, @Nullable String currentThemePackage) {
        if (!TextUtils.isEmpty(currentThemePackage) && !currentThemePackage.equals(context.getPackageName())) {
            return false;
        }
        Toast.makeText(context, R.string.boost_promo_theme, Toast.LENGTH_LONG).show();
        EventTracker.logEvent(context, "first_boost_promo", "", "show", null);
        return true;
    }
}

/*
 * Dispatches four theme broadcasts by action: apply a theme and bring the launcher forward, apply
 * a theme only, report a wallpaper result so widgets refresh, or just open the launcher. Applying
 * goes through applyThemeFromIntent, which reads the theme package extra and passes it to the
 * theme controller. openLauncherForThemeApply starts the launcher with the apply-theme launch
 * reason. On the apply-and-open action the launcher opens only if a package name was present, so
 * an empty request neither changes the theme nor brings the launcher forward. Unknown actions are
 * logged and ignored.
 */
package com.android.launcher3.receivers;

import androidx.annotation.NonNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.ThemeController;

/**
 * App receiver for theme applied.
 */
public class ThemeApplyReceiver extends BroadcastReceiver {
  /**
   * Log tag, the simple class name, used by every log line from this receiver.
   */
  public static final String tag = ThemeApplyReceiver.class.getSimpleName();

  public static final String actionApplyTheme = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.action.APPLY_THEME";
  public static final String actionApplyThemeOnly = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.action.APPLY_THEME_ONLY";
  public static final String actionSetWallpaperComplete = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.action.SET_WALLPAPER_COMPLETE";
  public static final String actionGoToLauncherAfterThemeApplied = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.action_GO_TO_LAUNCHER_AFTER_THEME_APPLIED";

  public static final String extraThemePackageName = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.extra.THEME_PACKAGE_NAME";
  public static final String extraSetWallpaperResult = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.extra.SET_WALLPAPER_RESULT";

  /**
   * @param intent containing the theme pkg name
   * @return true if the theme package name is present and handed on to be applied
   */
  private boolean applyThemeFromIntent(@NonNull Intent intent) {
    String themePackageName = intent.getStringExtra(extraThemePackageName);
    Logger.debug(tag, "Theme applied: " + themePackageName);
    // Null and empty both fail here; the debug line above has already printed the raw value, for
    // example "Theme applied: null".
    if (TextUtils.isEmpty(themePackageName)) {
      Logger.warn(tag, "Empty theme package name.");
      return false;
    }

    // The same package name is passed as both arguments.
    ThemeController.getInstance().applyThemePackage(themePackageName, themePackageName);
    return true;
  }

  /**
   * Open launcher and go back to the front to show the change after a theme is applied.
   */
  private void openLauncherForThemeApply(@NonNull Context context) {
    // The launch intent is built by Launcher and carries APPLY_THEME as its launch reason.
    context.startActivity(Launcher.buildLaunchIntent(context, Launcher.LaunchReason.APPLY_THEME));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    Logger.debug(tag, "ThemeApplyReceiver.onReceive: " + action);

    if (actionApplyTheme.equals(action)) {
      // The theme is applied first, and the launcher is brought forward only when
      // applyThemeFromIntent returns true.
      if (applyThemeFromIntent(intent)) {
        openLauncherForThemeApply(context);
      }
    } else if (actionSetWallpaperComplete.equals(action)) {
      // A missing result extra defaults to false, so refreshWidgets(false) runs when the sender
      // omits it.
      boolean result = intent.getBooleanExtra(extraSetWallpaperResult, false);
      ThemeController.getInstance().refreshWidgets(result);
    } else if (actionApplyThemeOnly.equals(action)) {
      // The return value is ignored: this action never opens the launcher, whether or not a name
      // was present.
      applyThemeFromIntent(intent);
    } else if (actionGoToLauncherAfterThemeApplied.equals(action)) {
      // Opens the launcher without applying anything or reading any extras.
      openLauncherForThemeApply(context);
    }
  }
}

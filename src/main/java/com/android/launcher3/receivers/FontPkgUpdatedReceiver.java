/*
 * Installs or removes a font through the font manager in response to a font-package broadcast. The
 * intent must carry the font-updated action and an extras bundle with a non-empty location,
 * package name and font name; otherwise the receiver returns silently. The install-or-remove extra
 * picks the operation, and a removal also passes an analytics builder tagged with this receiver as
 * the trigger. Any other value, including a missing one, does nothing.
 */
package com.android.launcher3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.FontManager;

/**
 * App receiver for font update.
 */
public class FontPkgUpdatedReceiver extends BroadcastReceiver {
  // Broadcast action for font package updates.
  public static final String actionFontUpdated = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher" + ".kika_font_updated";

  // location of the font file.
  public static final String extraFontLocation = "EXTRA_KEY_UPDATE_FONT_LOCATION";
  // font pkg name.
  public static final String extraFontPkgName = "EXTRA_KEY_UPDATE_FONT_PKG_NAME";
  // font name.
  public static final String extraFontName = "EXTRA_KEY_UPDATE_FONT_NAME";
  // install or remove this font file
  public static final String extraInstallOrRemove = "EXTRA_KEY_UPDATE_INSTALL_OR_REMOVE";
  /**
   * Compared with equals, so the extra must match exactly, case included; a lowercase "install"
   * matches neither value.
   */
  public static final String valueInstall = "INSTALL";
  public static final String valueRemove = "REMOVE";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    // Unlike FontFileApplyReceiver, nothing here is logged, so every early return is silent.
    if (!actionFontUpdated.equals(action)) {
      return;
    }

    Bundle extra = intent.getExtras();
    if (extra == null) {
      return;
    }

    String fontLocation = extra.getString(extraFontLocation);
    String callerName = extra.getString(extraFontPkgName);
    String fontName = extra.getString(extraFontName);
    String installOrRemove = extra.getString(extraInstallOrRemove);
    // installOrRemove is not checked here; a missing or empty value passes this gate and then
    // matches neither branch below.
    if (TextUtils.isEmpty(fontLocation) || TextUtils.isEmpty(callerName) || TextUtils.isEmpty(fontName)) {
      return;
    }

    if (valueInstall.equals(installOrRemove)) {
      // The font location goes where FontFileApplyReceiver passes a file name.
      FontManager.getInstance().installFont(fontLocation, callerName, fontName);
    } else if (valueRemove.equals(installOrRemove)) {
      // The builder carries one key, naming this receiver as the trigger; the install path sends
      // no analytics parameters.
      EventParams.EventParamsBuilder analyticsParamsBuilder = new EventParams.EventParamsBuilder();
      analyticsParamsBuilder.put("triggered_by", "font_pkg_update_receiver");
      FontManager.getInstance().removeFont(fontLocation, callerName, fontName, analyticsParamsBuilder);
    }
  }
}

/*
 * Handles a broadcast asking to apply a font file. It reads the file name, font name and caller
 * package from the intent extras and rejects the request if any of them is empty. Otherwise it
 * hands them to the font manager for installation, then shows a short toast if the manager's
 * current font afterwards has the same name.
 */
package com.android.launcher3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvonix.lib.FontManager;
import com.ixvonix.lib.Logger;

/**
 * App receiver for font file applied.
 */
public class FontFileApplyReceiver extends BroadcastReceiver {
  /**
   * Log tag, the simple class name, used by every log line from this receiver.
   */
  public static final String tag = FontFileApplyReceiver.class.getSimpleName();

  public static final String actionApplyFontFile = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.action.APPLY_FONT_FILE";

  public static final String extraFontFileName = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.extra.FONT_FILE_NAME";
  public static final String extraFontName = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.extra.FONT_NAME";
  /**
   * Unlike the other two extra keys, this key is the short relative string, so senders must put
   * the caller package under exactly this key.
   */
  public static final String extraCallerPkg = ".extra.CALLER_PKG";

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent is dropped before getAction, so nothing below dereferences it.
    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    Logger.debug(tag, "FontFileApplyReceiver.onReceive: " + action);

    // Only this action does any work; any other action is logged above and then has no effect.
    if (actionApplyFontFile.equals(action)) {
      String fontFileName = intent.getStringExtra(extraFontFileName);
      Logger.debug(tag, "Font file applied: " + fontFileName);
      String fontName = intent.getStringExtra(extraFontName);
      String callerPkg = intent.getStringExtra(extraCallerPkg);

      // The three checks run in this order and each returns early, so only the first empty value
      // is logged; for example, a missing file name and caller package logs just the file-name
      // warning.
      if (TextUtils.isEmpty(fontFileName)) {
        Logger.warn(tag, "Empty font file name.");
        return;
      }

      if (TextUtils.isEmpty(callerPkg)) {
        Logger.warn(tag, "Empty caller pkg name.");
        return;
      }

      if (TextUtils.isEmpty(fontName)) {
        Logger.warn(tag, "Empty font name.");
        return;
      }

      // Arguments go in the order file, caller package, font name, matching
      // FontPkgUpdatedReceiver's call.
      FontManager.getInstance().installFont(fontFileName, callerPkg, fontName);

      // Show a toast if the received font is now the current one.
      if (FontManager.getInstance().getCurrentFont().getName().equals(fontName)) {
        Toast.makeText(context, fontName + " applied.", Toast.LENGTH_SHORT).show();
      }
    }
  }

}

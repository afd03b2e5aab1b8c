package com.ixvonix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Process;

/**
 * Watches for changes to the dynamic configuration (currently font scale and screen density), and forces the launcher
 * to reload whenever either of these changes.
 */
public class ConfigChangeReceiver extends BroadcastReceiver {

  /**
   * Returns 0 when density is unsupported, so density changes can then never trigger a restart.
   */
  public static int getDensityDpi(final Configuration config) {
    return PreferenceHelper.densitySupported ? config.densityDpi : 0;
  }

  public final Context context;
  /**
   * Baseline captured once at construction; every broadcast is compared against these values, not
   * against the previous broadcast.
   */
  public final float fontScale;
  public final int densityDpi;

  public ConfigChangeReceiver(final Context context) {

    this.context = context;

    // Get the current config values.
    final Configuration config = context.getResources().getConfiguration();
    fontScale = config.fontScale;
    densityDpi = getDensityDpi(config);
  }

  /**
   * Registers with the constructor's context, the same one onReceive unregisters from before
   * killing the process.
   */
  public void register() {
    context.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {

    // Get the new values.
    final Configuration config = context.getResources().getConfiguration();

    // Only kill the process if the font scale changed or the density changed.
    if (fontScale != config.fontScale || densityDpi != getDensityDpi(config)) {

      // Unregister the receiver and kill the process to start afresh.
      this.context.unregisterReceiver(this);
      // Ends the whole app process, so nothing after this line runs. The restart reloads the new
      // font scale and density.
      Process.killProcess(Process.myPid());
    }
  }
}

package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Callbacks for getting notified when support action modes are started and finished.
 */
public interface SupportActionModeCallback {

  /**
   * Called when a new support action mode is about to be started.
   *
   * @param callback The callback of the action mode to be started.
   * @return The action mode to use, or null.
   */
  @Nullable
  SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);

  /** Called when a support action mode has started. */
  void onSupportActionModeStarted(SupportActionMode mode);

  /** Called when a support action mode has finished. */
  void onSupportActionModeFinished(SupportActionMode mode);
}

/*
 * Activity with no UI that flips the persisted debug.show_mem flag on each launch. It shows or
 * hides the running launcher's memory view to match and then finishes at once.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.Launcher;

public class DebugMemoryToggleActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = BuildFlags.getPreferences(this);
        // A missing value counts as on, so the first launch turns the view off.
        boolean currentlyOn = prefs.getBoolean("debug.show_mem", true);
        boolean newStatusOn = !currentlyOn;
        prefs.edit().putBoolean("debug.show_mem", newStatusOn).apply();
        Launcher launcher = LauncherAppState.getInstance().getModel().getLauncher();
        if (launcher != null && launcher.memoryView != null) {
            launcher.memoryView.setVisibility(newStatusOn ? View.VISIBLE : View.GONE);
        }
        finish();
    }
}

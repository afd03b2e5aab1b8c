package com.obtetix.lib.cw;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.DialogManager;
import com.ixvonix.lib.GuideWindowController;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.ui.CWGuideWindow;

/**
 * The clean windows keep process-wide singletons (as the app does for its whole life); each test
 * runs in a new Application, so they are cleared between tests.
 */
public final class CWTestState {
    private CWTestState() {
    }

    public static void reset() {
        DialogManager.getInstance().dismissAll();
        GuideWindowController.instance = null;
        // Installed long ago: the quiet time after the app's first start is over.
        com.ixvonix.lib.MiscPreferences.getInstance().setFirstLaunchTime(1);
        // The app's onCreate (CWApp.initApp) ran before this; the first test's context must not stay.
        CWApp.mAppContext = org.robolectric.RuntimeEnvironment.getApplication();
        // Remote values live in the process-wide stand-in; another test may have forced windows off.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setRemoteValue(
                com.obtetix.lib.cw.manager.CWFirebaseRemoteConfigManager.getInstance(CWApp.mAppContext).mKeyCleanWindowForceDisable, "off");
        CWGuideWindowManager manager = CWGuideWindowManager.getInstance();
        manager.mActivityStyleCW.clear();
        manager.mCallbacks.clear();
        manager.mCriteria.clear();
        manager.autoCleanWindow = null;
        manager.windowManager = null;
        manager.registerWindowShowInterceptor(null);
    }

    /** The clean window inside a dialog's views, or null. */
    public static CWGuideWindow findWindow(Dialog dialog) {
        return dialog == null ? null : findWindow(dialog.getWindow().getDecorView());
    }

    private static CWGuideWindow findWindow(View view) {
        if (view instanceof CWGuideWindow) {
            return (CWGuideWindow) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CWGuideWindow found = findWindow(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

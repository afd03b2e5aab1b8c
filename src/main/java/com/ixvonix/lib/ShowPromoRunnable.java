/*
 * Queued by AfterAdRunnable through runAfterResume; it shows the boost promo using the application
 * instance and the current theme package.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

public class ShowPromoRunnable implements Runnable {

    public final AfterAdRunnable mAfterAdRunnable;

    public ShowPromoRunnable(AfterAdRunnable afterAdRunnable) {
        mAfterAdRunnable = afterAdRunnable;
    }

    @Override
    public void run() {
        BoostHelper.showPromo(LauncherApplication.getInstance(), ThemeController.getInstance().getCurrentThemePackage());
    }
}

package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obtetix.lib.cw.manager.CWGuideWindowManager;

/**
 * The launcher's answer to a button of a launcher-style clean window (registered per window type
 * by GuideWindowController): the window's main button starts the screen createIntent names, its
 * settings icon the launcher's settings (the windows' switches), and any button closes the dialog
 * that GuideWindowController shows the window in (same DialogStyle).
 */
public abstract class FeatureIntentProvider implements CWGuideWindowManager.CWGuideWindowCallback {

    @NonNull
    public final DialogStyle dialogStyle;

    public FeatureIntentProvider(@NonNull DialogStyle dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    /** The screen the window's main button opens. */
    @NonNull
    public abstract Intent createIntent(@NonNull Context context);

    @Override
    public void onButtonClick(View buttonView) {
        Context context = buttonView.getContext();
        int id = buttonView.getId();
        if (id == com.obtetix.lib.cw.R.id.tryBtn || id == com.obtetix.lib.cw.R.id.gotoSettingIV
                || id == com.obtetix.lib.cw.R.id.gotoSettingIV_container) {
            Intent intent = id == com.obtetix.lib.cw.R.id.tryBtn ? createIntent(context)
                    : new Intent(context, com.android.launcher3.SettingsActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        GuideWindowController.getInstance(context).dismissGuideWindow(dialogStyle);
    }

    /** The dialog is already going away (its window detached); nothing more to close. */
    @Override
    public void onWindowDismiss() {
    }
}

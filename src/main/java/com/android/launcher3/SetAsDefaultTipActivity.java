package com.android.launcher3;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.GenericDefaultLauncher;
import com.ixvonix.lib.Logger;

/**
 * The tip at the bottom of the screen that tells how to make this app the home app, with a button
 * that asks the system for it. Started with auto-show it asks at once, without the tip.
 */
public class SetAsDefaultTipActivity extends Activity {

    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_AUTO_SHOW = "auto_show";
    public static final String EVENT_CATEGORY = "system_set_default_apps_bottom_dialog";

    public static Builder builder() {
        return new Builder();
    }

    /** The intent that starts the tip. */
    public static final class Builder {
        private boolean autoShow;
        private String source = "";

        public Builder setAutoShow(boolean autoShow) {
            this.autoShow = autoShow;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, SetAsDefaultTipActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_AUTO_SHOW, autoShow);
        }

        public Intent buildIntent(Context context) {
            return build(context);
        }
    }

    private String mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSource = getIntent().getStringExtra(EXTRA_SOURCE);
        if (getIntent().getBooleanExtra(EXTRA_AUTO_SHOW, false)) {
            askForHome(this, mSource);
            finish();
            return;
        }
        setContentView(R.layout.layout_set_as_default_prompt);
        ((TextView) findViewById(R.id.set_as_default_prompt_text)).setText(
                getString(R.string.set_as_default_prompt_text, getString(com.obtetix.lib.cw.R.string.app_name)));
        findViewById(R.id.set_as_default_prompt_button).setOnClickListener(v -> {
            EventTracker.logEvent(this, EVENT_CATEGORY, "btn_ok", "click", null);
            askForHome(this, mSource);
            finish();
        });
        View close = findViewById(R.id.set_as_default_prompt_close);
        close.setOnClickListener(v -> {
            EventTracker.logEvent(this, EVENT_CATEGORY, "btn_cancel", "click", null);
            finish();
        });
        EventTracker.logEvent(this, EVENT_CATEGORY, "", "show", null);
    }

    /**
     * Asks the system to make this app the home app: the home role request where the system has
     * one (Android 10 and later) and the role is not held yet, else the home settings screen.
     * False when neither could be opened.
     */
    public static boolean askForHome(@NonNull Context context, String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roles = context.getSystemService(RoleManager.class);
            if (roles != null && roles.isRoleAvailable(RoleManager.ROLE_HOME) && !roles.isRoleHeld(RoleManager.ROLE_HOME)) {
                try {
                    context.startActivity(roles.createRequestRoleIntent(RoleManager.ROLE_HOME)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                } catch (ActivityNotFoundException e) {
                    Logger.error("SetAsDefaultTip", "no role request screen", e);
                }
            }
        }
        return GenericDefaultLauncher.INSTANCE.openHomeSettings(context);
    }
}

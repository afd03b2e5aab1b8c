package com.android.launcher3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DefaultLauncherHelper2;
import com.ixvonix.lib.EventTracker;

/**
 * The full-screen page shown, on phones where the system chooser is not used (Huawei), when the
 * home key is pressed while another app is the home app: its button goes to the home settings with
 * the guide.
 */
public class SetAsDefaultFullScreenActivity extends Activity {

    public static final String SOURCE = "home_pressed";
    public static final String EVENT_CATEGORY = "set_as_default_full_screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_as_default_prompt);
        ((TextView) findViewById(R.id.set_as_default_prompt_text)).setText(
                getString(R.string.set_as_default_prompt_text, getString(com.obtetix.lib.cw.R.string.app_name)));
        findViewById(R.id.set_as_default_prompt_button).setOnClickListener(v -> {
            EventTracker.logEvent(this, EVENT_CATEGORY, "btn_ok", "click", null);
            DefaultLauncherHelper2.setAsDefault(this, SOURCE);
            finish();
        });
        findViewById(R.id.set_as_default_prompt_close).setOnClickListener(v -> {
            EventTracker.logEvent(this, EVENT_CATEGORY, "btn_cancel", "click", null);
            finish();
        });
        EventTracker.logEvent(this, EVENT_CATEGORY, "", "show", null);
    }
}

package com.android.launcher3.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventTracker;

/**
 * The in-app feedback form (opened from the rate-us dialog for fewer than five stars): the text the
 * user writes goes to the support address through the user's mail app.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText text = findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(v -> {
            String feedback = text.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                text.setError(getString(R.string.feedback_empty));
                return;
            }
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.rate_us_support_email_address)))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rate_us_support_email_subject))
                    .putExtra(Intent.EXTRA_TEXT, feedback);
            try {
                startActivity(mail);
                EventTracker.logEvent(this, "feedback", "send", "click", null);
                finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.feedback_cancel).setOnClickListener(v -> finish());
    }
}

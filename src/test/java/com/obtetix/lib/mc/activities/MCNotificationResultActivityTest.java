package com.obtetix.lib.mc.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.notificationcleaner.activities.NotificationCleanerBlockedNotificationsActivity;
import com.ixvonix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification cleaner's result screen, as the cleaner opens it (by class name, with the
 * cleaned count as its message), ends on the check mark with that message.
 */
@RunWith(RobolectricTestRunner.class)
public class MCNotificationResultActivityTest {

    @Test
    public void showsTheCleanedCount() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                NotificationCleanerBlockedNotificationsActivity.RESULT_ACTIVITY)
                .putExtra("EXTRA_KEY_MSG", "3 notifications cleaned");
        Activity result = Robolectric.buildActivity(MCNotificationResultActivity.class, intent).setup().get();
        McHost.runResultScreen(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultContainer).getVisibility());
        assertEquals("3 notifications cleaned", ((TextView) result.findViewById(R.id.mc_check_mark_tv)).getText().toString());
    }
}

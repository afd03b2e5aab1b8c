package com.android.launcher3.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The emoji shortcut's screen: a tapped emoji is sent as text through the app the user picks. */
@RunWith(RobolectricTestRunner.class)
public class EmojiSendingActivityTest {

    @Test
    public void tappedEmojiIsSharedAsText() {
        EmojiSendingActivity activity = Robolectric.buildActivity(EmojiSendingActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.emoji_grid);
        String[] emojis = activity.getResources().getStringArray(R.array.emoji_sending_list);
        assertEquals(emojis.length, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(emojis[2], send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}

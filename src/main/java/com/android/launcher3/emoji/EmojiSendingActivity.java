package com.android.launcher3.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.EventTracker;

/**
 * The emoji shortcut's screen (WidgetType.EMOJI_SENDING): a grid of emoji; tapping one sends it
 * through the app the user picks (a plain-text share), and the screen closes.
 */
public class EmojiSendingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_sending);
        final String[] emojis = getResources().getStringArray(R.array.emoji_sending_list);
        GridView grid = findViewById(R.id.emoji_grid);
        grid.setAdapter(new ArrayAdapter<>(this, R.layout.item_emoji_sending, emojis));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String emoji = emojis[position];
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, emoji);
            startActivity(Intent.createChooser(send, getString(R.string.emoji_sending_chooser_title)));
            EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
            params.put("emoji", emoji);
            EventTracker.logEvent(this, "kika_widget", "emoji_sending", "send", params.getBundle());
            finish();
        });
    }
}

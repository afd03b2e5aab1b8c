package com.ixvonix.lib;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hands out the app's shared helpers. withChannel gives a helper that tags an intent with the
 * install channel it was started for, so the screen it opens can report it.
 */
public class ServiceLocator {
    /** The extra an attached intent carries the channel in. */
    public static final String EXTRA_CHANNEL = "channel";

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @NonNull
    public ChannelTag withChannel(@Nullable String channel) {
        return new ChannelTag(channel);
    }

    /** Puts one channel into the intents it is given. */
    public static class ChannelTag {
        @Nullable
        private final String channel;

        ChannelTag(@Nullable String channel) {
            this.channel = channel;
        }

        /** An empty channel leaves the intent as it is. */
        @NonNull
        public Intent attach(@NonNull Intent intent) {
            if (!TextUtils.isEmpty(channel)) {
                intent.putExtra(EXTRA_CHANNEL, channel);
            }
            return intent;
        }
    }
}

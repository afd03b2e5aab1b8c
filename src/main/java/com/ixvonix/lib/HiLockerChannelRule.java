package com.ixvonix.lib;

import androidx.annotation.Nullable;

/** Installs sent by the Hi Locker app: utm_source starts with its "hi_locker" tag. */
public class HiLockerChannelRule extends RegexPatternFilter {
    public HiLockerChannelRule(@Nullable UtmParams params) {
        super(params);
        patterns.add("(?i)hi_?locker.*");
        patterns.add("theme_launcher_hilocker.*");
    }
}

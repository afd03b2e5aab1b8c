package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.utils.statistic_data.StatisticData;

/**
 * The host of a tabbed page (the theme center): the tab fragment writes the shown tab into the
 * host's StatisticData so later detail screens report which tab they came from.
 */
public interface TabCallback {
    @Nullable
    StatisticData getStatisticData();
}

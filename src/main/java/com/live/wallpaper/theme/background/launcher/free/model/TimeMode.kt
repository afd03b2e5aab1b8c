/*
 * Pairs each of five fixed interval values with a label string and the widget layout used for that
 * interval.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.annotation.LayoutRes

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R

enum class TimeMode(val time: Int, val text: Int, @LayoutRes val layout: Int) {
    Time30s(
        30000,
        R.string.time_30s,
        R.layout.layout_widget_8_auto30s,
    ),
    Time1m(
        60000,
        R.string.time_1m,
        R.layout.layout_widget_8_auto60s,
    ),
    Time3m(
        180000,
        R.string.time_3m,
        R.layout.layout_widget_8_auto180s,
    ),
    Time5m(
        300000,
        R.string.time_5m,
        R.layout.layout_widget_8_auto300s,
    ),
    Time10m(
        600000,
        R.string.time_10m,
        R.layout.layout_widget_8_auto600s,
    );

    companion object {
        /**
         * Returns the mode whose time matches exactly. Any other value, such as 45000, falls back
         * to Time1m.
         */
        fun getMode(time: Int): TimeMode {
            values().forEach {
                if (time == it.time) return@getMode it
            }
            return Time1m
        }
    }
}

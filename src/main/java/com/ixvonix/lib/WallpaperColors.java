package com.ixvonix.lib;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours taken from the wallpaper: a primary palette (the whole image) and a secondary one (its
 * bottom quarter). serialize() writes them as one comma-separated line of ints, the version
 * first, then for each palette its dominant, vibrant, muted and dark-muted colours (0 when the
 * palette or the swatch is missing).
 */
public class WallpaperColors {
    public static final int VERSION = 1;
    public static final int NO_COLOR = 0;

    @Nullable
    private Palette primary;
    @Nullable
    private Palette secondary;

    public void setPrimary(@Nullable Palette palette) {
        primary = palette;
    }

    public void setSecondary(@Nullable Palette palette) {
        secondary = palette;
    }

    public String serialize() {
        List<Integer> values = new ArrayList<>();
        values.add(VERSION);
        addColors(values, primary);
        addColors(values, secondary);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }

    private static void addColors(List<Integer> values, @Nullable Palette palette) {
        if (palette == null) {
            for (int i = 0; i < 4; i++) {
                values.add(NO_COLOR);
            }
            return;
        }
        values.add(palette.getDominantColor(NO_COLOR));
        values.add(palette.getVibrantColor(NO_COLOR));
        values.add(palette.getMutedColor(NO_COLOR));
        values.add(palette.getDarkMutedColor(NO_COLOR));
    }
}

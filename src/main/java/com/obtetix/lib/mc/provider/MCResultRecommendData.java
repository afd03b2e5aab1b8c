package com.obtetix.lib.mc.provider;

import androidx.annotation.DrawableRes;

/**
 * The content of a result screen's recommendation card.
 */
public class MCResultRecommendData {
    @DrawableRes
    public int iconRes;
    public String title;
    public String description;
    public String buttonText;
}

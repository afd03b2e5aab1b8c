package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * What the app was asked to open when it is first started from a link or a campaign: a theme
 * detail item, its package, and the campaign reference. The landing flow reads it to open that
 * item in the theme center instead of going home.
 */
public class PendingLaunchInfo {
    public static final PendingLaunchInfo instance = new PendingLaunchInfo();

    @Nullable
    public volatile String pendingDetailItem;
    @Nullable
    public volatile String pendingPkgName;
    @Nullable
    public volatile String campaignRef;

    @Nullable
    public String getPendingDetailItem() {
        return pendingDetailItem;
    }

    @Nullable
    public String getPendingPkgName() {
        return pendingPkgName;
    }

    @Nullable
    public String getCampaignRef() {
        return campaignRef;
    }
}

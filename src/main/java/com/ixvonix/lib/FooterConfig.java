package com.ixvonix.lib;

import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardItem;
import com.obtetix.lib.game.request.MGRequestManager;

/**
 * Settings of the H5 game module: its app key, whether a game may be played online while its zip
 * is missing, and where game art and the footer image are fetched from (below the game server's
 * base URL), the ad units and placements of the game screen, and the logging of its ad events
 * (EventTracker, category "mg_ad", label = placement).
 */
public class FooterConfig {
    public static String appKey = "YOUR_APP_KEY";
    public static boolean onlinePlay = true;

    public static String getAppKey() {
        return appKey;
    }

    public static boolean allowOnlinePlay() {
        return onlinePlay;
    }

    /** Base of game art: {server}game/icons/. */
    public static String getBaseUrl() {
        return MGRequestManager.getBaseUrl(AppGlobals.getContext()) + "game/icons/";
    }

    public static String getFooterUrl() {
        return MGRequestManager.getBaseUrl(AppGlobals.getContext()) + "game/footer.png";
    }

    public static String gameAdPlacement = "mg_game_full_screen";
    public static String rewardedAdPlacement = "mg_game_rewarded";
    public static String gameAdId = "ca-app-pub-0000000000000000/0000000001";
    public static String rewardedAdId = "ca-app-pub-0000000000000000/0000000002";
    public static boolean previewMode = false;
    public static GameEventListener gameEventListener;
    public static FullScreenAdHelper.IntentHandler intentHandler;

    public static String getGameAdId() {
        return gameAdId;
    }

    public static String getRewardedAdId() {
        return rewardedAdId;
    }

    /** In preview mode a game always plays online and its zip is not fetched. */
    public static boolean isPreviewMode() {
        return previewMode;
    }

    public static GameEventListener getGameEventListener() {
        return gameEventListener;
    }

    public static FullScreenAdHelper.IntentHandler getIntentHandler() {
        return intentHandler;
    }

    public static int getFullScreenAdLayoutId() {
        return R.layout.mg_full_screen_ad;
    }

    public static String getFullScreenAdPlacement() {
        return gameAdPlacement;
    }

    private static void log(String name, String placement, Bundle extras) {
        EventTracker.logEvent(AppGlobals.getContext(), "mg_ad", name, placement, extras);
    }

    public static void logAdClicked(String placement) {
        log("clicked", placement, null);
    }

    public static void logAdClosed(String placement) {
        log("closed", placement, null);
    }

    public static void logAdFailed(String placement, String error) {
        Bundle b = new Bundle();
        b.putString("error", error);
        log("failed", placement, b);
    }

    public static void logAdImpression(String placement) {
        log("impression", placement, null);
    }

    public static void logAdLoaded(String placement) {
        log("loaded", placement, null);
    }

    public static void logAdOpened(String placement) {
        log("opened", placement, null);
    }

    public static void logAdLeftApplication(String placement) {
        log("left_application", placement, null);
    }

    public static void logRewardedVideoAdLoaded(String placement) {
        log("rv_loaded", placement, null);
    }

    public static void logRewardedVideoAdOpened(String placement) {
        log("rv_opened", placement, null);
    }

    public static void logRewardedVideoStarted(String placement) {
        log("rv_started", placement, null);
    }

    public static void logRewardedVideoAdClosed(String placement) {
        log("rv_closed", placement, null);
    }

    public static void logRewarded(String placement, RewardItem item) {
        Bundle b = new Bundle();
        if (item != null) {
            b.putString("type", item.getType());
            b.putInt("amount", item.getAmount());
        }
        log("rv_rewarded", placement, b);
    }

    public static void logRewardedVideoAdLeftApplication(String placement) {
        log("rv_left_application", placement, null);
    }

    public static void logRewardedVideoAdFailedToLoad(String placement, int errorCode) {
        Bundle b = new Bundle();
        b.putInt("error_code", errorCode);
        log("rv_failed", placement, b);
    }
}

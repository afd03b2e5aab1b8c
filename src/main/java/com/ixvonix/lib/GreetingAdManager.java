package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The greeting view's full-screen ad. loadAd starts one load of the greeting ad unit (none while
 * one runs or one is ready); listeners hear when it arrives or fails. While it loads the greeting
 * shows its progress bar (isAdLoading); once loaded a tap goes through the full-screen ad
 * screen (shouldShowAd), which takes the ad by the unit id getAdUnitId gives. reset forgets
 * the ad so the next show loads a new one.
 */
public class GreetingAdManager {

    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000010";
    public static final String PLACEMENT = "greeting_ad";

    enum State {IDLE, LOADING, LOADED, FAILED}

    private final List<AdHelper.AdCallback> listeners = new ArrayList<>();
    private State state = State.IDLE;
    /** Counts loads, so a callback of a load dropped by reset is ignored. */
    private int generation;

    public void addListener(@NonNull AdHelper.AdCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull AdHelper.AdCallback listener) {
        listeners.remove(listener);
    }

    public void loadAd() {
        if (state == State.LOADING || state == State.LOADED) {
            return;
        }
        state = State.LOADING;
        final int load = ++generation;
        AdHelper.Companion.loadAd(AD_UNIT_ID, PLACEMENT, new AdHelper.AdCallback() {
            @Override
            public void onAdLoaded() {
                if (load != generation) {
                    return;
                }
                state = State.LOADED;
                for (AdHelper.AdCallback listener : new ArrayList<>(listeners)) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(@Nullable String error) {
                if (load != generation) {
                    return;
                }
                state = State.FAILED;
                for (AdHelper.AdCallback listener : new ArrayList<>(listeners)) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /** The ad unit the full-screen ad screen shows the loaded ad of. */
    @Nullable
    public String getAdUnitId() {
        return AD_UNIT_ID;
    }

    public boolean shouldShowAd() {
        return state == State.LOADED;
    }

    /** The ad is still loading: the greeting waits for it behind its progress bar. */
    public boolean isAdLoading() {
        return state == State.LOADING;
    }

    public void reset() {
        generation++;
        state = State.IDLE;
    }
}

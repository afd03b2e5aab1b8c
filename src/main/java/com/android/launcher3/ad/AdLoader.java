package com.android.launcher3.ad;

import com.ixvonix.lib.AdWrapper;
import com.ixvonix.lib.NetworkEngine;

import java.util.List;

/**
 * The ad waterfall AdmobNativeBannerView loads from (com.ixvonix.lib.AdLoader is the app lock's
 * loader interface). load asks the listener to request the entries in list order, one at a time:
 * the first that loads is passed to onLoaded and ends the round; when every entry fails,
 * onLoadFailed gets the last message. A new load or destroy drops the results of a round still
 * running.
 */
public final class AdLoader {
    private final List<AdWrapper> adList;
    private Listener listener;
    private int round;

    public AdLoader(List<AdWrapper> adList) {
        this.adList = adList;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        round++;
        request(round, 0, "No ad");
    }

    public void destroy() {
        round++;
        listener = null;
    }

    private void request(final int thisRound, final int index, String lastError) {
        final Listener current = listener;
        if (current == null || thisRound != round) {
            return;
        }
        if (index >= adList.size()) {
            current.onLoadFailed(lastError);
            return;
        }
        final AdWrapper adWrapper = adList.get(index);
        current.onLoadRequested(adWrapper, new NetworkEngine.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                if (thisRound == round && listener != null) {
                    listener.onLoaded(ad, adWrapper);
                }
            }

            @Override
            public void onFailed(String message) {
                request(thisRound, index + 1, message);
            }
        });
    }

    public interface Listener {
        void onLoadFailed(String error);

        void onLoaded(Object object, AdWrapper adWrapper);

        /** Starts loading adWrapper; the result goes to listener. */
        void onLoadRequested(AdWrapper adWrapper, NetworkEngine.AdCallback listener);
    }
}

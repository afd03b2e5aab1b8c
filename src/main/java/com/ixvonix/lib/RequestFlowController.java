package com.ixvonix.lib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a native ad from a list of ad ids, one id after another, through NetworkEngine. The first
 * id that loads is reported with the ad and its id; when every id has failed, the last error is
 * reported. After release nothing more is loaded or reported.
 */
public class RequestFlowController {

    public interface FlowCallback {
        void onFailed(String errorCode);

        void onLoaded(Object adObject, String adId);
    }

    private final List<String> adIds = new ArrayList<>();
    private FlowCallback callback;
    private int next;
    private boolean released;

    public RequestFlowController(List<String> adIds) {
        if (adIds != null) {
            this.adIds.addAll(adIds);
        }
    }

    public void setCallback(FlowCallback callback) {
        this.callback = callback;
    }

    public void start() {
        next = 0;
        loadNext("no ad id");
    }

    private void loadNext(String lastError) {
        if (released) {
            return;
        }
        if (next >= adIds.size()) {
            if (callback != null) {
                callback.onFailed(lastError);
            }
            return;
        }
        final String adId = adIds.get(next++);
        if (TextUtils.isEmpty(adId)) {
            loadNext("empty ad id");
            return;
        }
        NetworkEngine.getInstance().loadNativeAdWithAdChoices(AdsManager.getContext(), adId, new NetworkEngine.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                if (!released && callback != null) {
                    callback.onLoaded(ad, adId);
                }
            }

            @Override
            public void onFailed(String message) {
                loadNext(message);
            }
        }, false, 3);
    }

    public void release() {
        released = true;
        callback = null;
    }
}

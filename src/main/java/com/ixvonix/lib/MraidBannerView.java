package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import kk.octopusx.mraid.OXWebView;
import kk.octopusx.mraid.State;

/**
 * Holds one own-network MRAID banner: initMraid puts the ad's HTML into an OXWebView in this view,
 * and the ad's script can resize, expand and close it. The banner listener hears when the ad has
 * arrived (OXCacheBannerView.loadBanner); the page's own load only sets the banner's state.
 */
public class MraidBannerView extends RelativeLayout {
    private BannerAd oxMraid;
    private BannerListener bannerListener;
    private OXWebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MraidListener mraidListener = new MraidListener() {
        @Override
        public void onAdLoaded() {
            if (oxMraid != null) {
                oxMraid.state = State.Default;
            }
        }

        @Override
        public void onAdClicked() {
        }
    };

    public MraidBannerView(Context context) {
        super(context);
    }

    public MraidBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MraidBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerAd getOxMraid() {
        return oxMraid;
    }

    public void setOxMraid(BannerAd oxMraid) {
        this.oxMraid = oxMraid;
    }

    public MraidListener getMraidListener() {
        return mraidListener;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void postOnMain(Runnable runnable) {
        handler.post(runnable);
    }

    /** Shows the banner's HTML in a new web view that fills this view. */
    public void initMraid(BannerAd ad, MraidListener listener) {
        removeAllViews();
        webView = new OXWebView(getContext(), ad, this);
        webView.setMraidListener(listener);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL(AdConfig2.getInstance().getServerUrl(), ad.content, "text/html", "UTF-8", null);
    }

    public void resize(ResizeProperties properties) {
        LayoutParams params = new LayoutParams(px(properties.width), px(properties.height));
        params.leftMargin = px(properties.offsetX);
        params.topMargin = px(properties.offsetY);
        webView.setLayoutParams(params);
        oxMraid.state = State.Resized;
    }

    /** The ad fills the screen's width and height given (or the whole screen); url is its new page. */
    public void expand(String url, ExpandProperties properties) {
        webView.setLayoutParams(new LayoutParams(
                properties.width < 0 ? LayoutParams.MATCH_PARENT : px(properties.width),
                properties.height < 0 ? LayoutParams.MATCH_PARENT : px(properties.height)));
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        oxMraid.state = State.Expanded;
    }

    /** Back to the banner's place from resized or expanded; a banner already there is hidden. */
    public void close() {
        if (oxMraid.state == State.Resized || oxMraid.state == State.Expanded) {
            webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            oxMraid.state = State.Default;
        } else {
            setVisibility(GONE);
            oxMraid.state = State.Hidden;
        }
    }

    private int px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a unified native ad.
 * AdLoader makes a placeholder one: a fixed headline, body and "Install" call to action, a
 * solid-colour icon and a solid-colour main image (shown by a registered MediaView). destroy()
 * drops all of it.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private String headline = "Placeholder ad";
    private String body = "A placeholder unified native ad.";
    private String callToAction = "Install";
    private NativeAd.Image icon = NativeAd.solidImage(NativeAd.ICON_COLOR);
    private NativeAd.Image image = NativeAd.solidImage(NativeAd.IMAGE_COLOR);

    public UnifiedNativeAd() {
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
        icon = null;
        image = null;
    }

    NativeAd.Image mainImage() {
        return image;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}

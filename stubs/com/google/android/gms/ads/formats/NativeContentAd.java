/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a native content ad.
 * AdLoader makes a placeholder one: a fixed headline, body and "Open" call to action, a
 * solid-colour logo and one solid-colour image. destroy() drops all of it.
 */
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {

    private CharSequence headline = "Placeholder article";
    private CharSequence body = "A placeholder content ad.";
    private CharSequence callToAction = "Open";
    private Image logo = solidImage(ICON_COLOR);
    private List<Image> images = Collections.singletonList(solidImage(IMAGE_COLOR));

    public NativeContentAd() {
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Image getLogo() {
        return logo;
    }

    public List<Image> getImages() {
        return images;
    }

    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
        logo = null;
        images = Collections.emptyList();
    }

    @Override
    Image mainImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}

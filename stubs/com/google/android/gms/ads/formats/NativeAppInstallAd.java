/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a native app-install
 * ad. AdLoader makes a placeholder one: a fixed headline, body and "Install" call to action, a
 * solid-colour icon and one solid-colour image. destroy() drops all of it.
 */
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    private CharSequence headline = "Placeholder app";
    private CharSequence body = "A placeholder app-install ad.";
    private CharSequence callToAction = "Install";
    private Image icon = solidImage(ICON_COLOR);
    private List<Image> images = Collections.singletonList(solidImage(IMAGE_COLOR));

    public NativeAppInstallAd() {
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

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
        icon = null;
        images = Collections.emptyList();
    }

    @Override
    Image mainImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}

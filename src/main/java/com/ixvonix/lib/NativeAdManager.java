package com.ixvonix.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * Fills native ad views (layouts with ad_headline, ad_body, ad_call_to_action, ad_icon and
 * ad_image) from a loaded native ad and registers the views with it.
 */
public final class NativeAdManager {

    private NativeAdManager() {
    }

    public static void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        View headline = setText(adView, R.id.ad_headline, ad.getHeadline());
        View body = setText(adView, R.id.ad_body, ad.getBody());
        View action = setText(adView, R.id.ad_call_to_action, ad.getCallToAction());
        View icon = setImage(adView, R.id.ad_icon, ad.getIcon());
        setImage(adView, R.id.ad_image, firstImage(ad.getImages()));
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setIconView(icon);
        adView.setNativeAd(ad);
    }

    public static void populateContentAdView(NativeContentAd ad, NativeContentAdView adView) {
        View headline = setText(adView, R.id.ad_headline, ad.getHeadline());
        View body = setText(adView, R.id.ad_body, ad.getBody());
        View action = setText(adView, R.id.ad_call_to_action, ad.getCallToAction());
        View logo = setImage(adView, R.id.ad_icon, ad.getLogo());
        setImage(adView, R.id.ad_image, firstImage(ad.getImages()));
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setLogoView(logo);
        adView.setNativeAd(ad);
    }

    private static NativeAd.Image firstImage(List<NativeAd.Image> images) {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    private static View setText(View root, int id, CharSequence text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    private static View setImage(View root, int id, NativeAd.Image image) {
        View view = root.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(image == null ? null : image.getDrawable());
            view.setVisibility(image == null ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}

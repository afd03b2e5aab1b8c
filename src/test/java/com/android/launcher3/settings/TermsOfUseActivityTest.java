package com.android.launcher3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseActivityTest {

    @Test
    public void termsOfUseLoadsThePrivacyUrl() {
        TermsOfUseActivity activity = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        assertNotNull(activity.webView);
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(activity.webView, activity.rootView.getChildAt(0));
    }

    @Test
    public void termsOfServiceLoadsThePrivacyUrl() {
        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        WebView webView = (WebView) activity.getCachedView(R.id.webView);
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(webView).getLastLoadedUrl());
    }
}

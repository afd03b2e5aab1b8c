/*
 * Shows the terms page in a WebView. onCreate inflates the layout and loads the URL from the
 * privacy_url string, and onDestroy destroys the same WebView, found through the id cache in
 * getCachedView.
 */
package com.android.launcher3.settings;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.HashMap;

public final class TermsOfServiceActivity extends AppCompatActivity {
    /**
     * Maps view ids to the results of findViewById; it is created lazily by getCachedView.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        loadTermsPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebView webView = (WebView) getCachedView(R.id.webView);
        if (webView != null) {
            // Releases the WebView's resources once the activity is gone.
            webView.destroy();
        }
    }

    private final void loadTermsPage() {
        WebView webView = (WebView) getCachedView(R.id.webView);
        if (webView != null) {
            webView.loadUrl(getString(R.string.privacy_url));
        }
    }

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached null looks the same as a miss, so an id that isn't found is looked up again on
        // each call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Lookups after clearing go back to findViewById.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}

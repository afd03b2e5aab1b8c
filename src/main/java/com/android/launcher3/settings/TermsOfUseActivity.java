/*
 * Shows a web page in a WebView that is created in code and inserted into the layout's root view,
 * with a progress bar over it until loading ends. onCreate builds and loads the WebView, then
 * shows the bar. Any finish or error callback hides the bar. Pause and resume forward to the
 * WebView, and onDestroy detaches and destroys it.
 */
package com.android.launcher3.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseActivity;

public class TermsOfUseActivity extends BaseActivity {
	public WebView webView = null;
	public ProgressBar progressBar = null;
	public ViewGroup rootView = null;

	private void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showProgressBar() {
		// Assigns the field that hideProgressBar later reads; before this runs, hiding does
		// nothing.
		progressBar = findViewById(R.id.loading_progress_bar);
		if (progressBar == null) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setupWebView() {
		rootView = findViewById(R.id.root);
		if (rootView == null || !(rootView instanceof ViewGroup)) {
			return;
		}

		// On API 21+ the WebView gets its own configuration context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView = new WebView(createConfigurationContext(new Configuration()));
		} else {
			webView = new WebView(TermsOfUseActivity.this);
		}
		// Index 0 places the WebView under the root's other children, such as the progress bar, in
		// drawing order.
		rootView.addView(webView, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		if (webView.getSettings() != null) {
			webView.getSettings().setJavaScriptEnabled(true);
		}

		// Every finish and error callback hides the bar, so an HTTP error also ends the loading
		// state.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgressBar();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				hideProgressBar();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
					WebResourceResponse errorResponse) {
				hideProgressBar();
			}

			@TargetApi(23)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
					WebResourceError error) {
				hideProgressBar();
			}
		});

		// The address comes from the privacy_url string resource.
		webView.loadUrl(getResources().getString(R.string.privacy_url));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_of_use);
		setupWebView();
		// Runs after loadUrl, but page callbacks come later on the main thread, so the bar is
		// visible before any hide.
		showProgressBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			if (rootView != null) {
				// The WebView is detached from its parent before destroy() is called on it.
				rootView.removeView(webView);
			} else if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
				((ViewGroup)webView.getParent()).removeView(webView);
			}
			webView.clearFocus();
			webView.clearCache(true);
			webView.setTag(null);
			webView.removeAllViews();
			webView.clearHistory();
			webView.destroy();
			// Clearing the field makes the pause and resume handlers skip the destroyed view.
			webView = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			// pauseTimers pauses JavaScript timers for all WebViews in the process, not only this
			// one; onResume restarts them.
			webView.pauseTimers();
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}

	@Override
	@NonNull
	public String getScreenName() {
		return "layout_terms_of_use";
	}

	@Nullable
	@Override
	public String getSourceTag() {
		return null;
	}
}

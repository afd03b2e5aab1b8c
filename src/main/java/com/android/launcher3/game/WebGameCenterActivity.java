/*
 * Opens one web game URL in a WebView inside the game center frame, reusing the base activity's
 * empty view as an offline and error panel. The URL arrives as an intent extra and is read before
 * the base onCreate builds the content fragment. It is then passed to WebGameFragment, which owns
 * the WebView's whole life: creating it with its view, loading, pausing with the fragment, and
 * destroying it. Instead of refreshing a game list, the retry button reloads the URL, back presses
 * walk the web history first, and a new intent reloads only when its URL differs.
 */
package com.android.launcher3.game;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.GameIntents;
import com.ixvonix.lib.NetworkUtils;

import java.util.HashMap;

/**
 *
 * The web game center activity.
 */

public class WebGameCenterActivity extends GameCenterActivity {
    public static final String TAG = "WebGameCenterActivity";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_GAME_SOURCE = "game_source";

    /**
     * URL of the game being shown. It is set from the launching intent and from onNewIntent, and
     * used to create the fragment.
     */
    public String url;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String url, String gameSource) {
        Intent intent = new Intent(context, WebGameCenterActivity.class);
        // Starting an activity from a non-activity context needs NEW_TASK. SINGLE_TOP then lets an
        // instance already on top receive the new URL through onNewIntent instead of opening a
        // second copy.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_GAME_SOURCE, gameSource);
        return intent;
    }

    public static void rewriteFunBoxUrl(@NonNull Intent intent) {
        String source = intent.getStringExtra(EXTRA_GAME_SOURCE);
        // Only FUN_BOX intents are rewritten, and an empty or missing URL leaves the intent
        // untouched. Otherwise the URL is replaced by GameIntents.getFunBoxUrl() with the detail
        // query carried over: for "a/detail?id=7" the index is 2, so "detail?id=7" is appended to
        // the base URL. If the query text is absent, or starts at index 0, only the base URL is
        // kept.
        if (TextUtils.equals(GameIntents.GameSource.FUN_BOX.getValue(), source)) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (TextUtils.isEmpty(url)) {
                // Ignore
            } else {
                String origin = GameIntents.getFunBoxUrl();
                String queryStr = "detail?id=";
                int index = url.indexOf(queryStr);
                if (index > 0) {
                    String query = url.substring(index);
                    origin += query;
                }
                intent.putExtra(EXTRA_URL, origin);
            }
        }
    }

    @Override
    public void registerListener() {
        // do nothing here.
    }

    @Nullable
    public HashMap<String, String> getPageParams() {
        // Returns an empty map, never null, when no URL is set.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            params.put("name", GameIntents.getGameName(url));
        }
        return params;
    }

    @Override
    @NonNull
    public Fragment getContentFragment() {
        if (contentFragment == null) {
            // The URL is captured into the fragment arguments here, which is why onCreate reads it
            // before calling super.
            WebGameFragment fragment = WebGameFragment.newInstance(url);
            emptyView = getEmptyView();
            // Hands the shared empty view to the fragment so its WebView callbacks can toggle that
            // view's progress bar and empty layout.
            fragment.bindViews(emptyView, R.id.progress_bar, R.id.empty_layout_empty);
            contentFragment = fragment;
        }
        return contentFragment;
    }

    @Override
    public void refresh() {
        Fragment fragment = contentFragment;
        if (fragment instanceof WebGameFragment) {
            ((WebGameFragment) fragment).loadUrl();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = contentFragment;
        if (fragment instanceof WebGameFragment) {
            // Back first steps through the WebView's history, and the activity handles it only
            // when there is none.
            boolean ok = ((WebGameFragment) fragment).goBackIfPossible();
            if (ok) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // url must be set before super.onCreate, because the base onCreate calls
        // getContentFragment, which builds the fragment from it.
        Intent data = getIntent();
        if (data != null) {
            url = data.getStringExtra(EXTRA_URL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without the URL extra are ignored. The fragment itself reloads only when the URL
        // differs from the one it holds.
        if (intent != null && intent.hasExtra(EXTRA_URL)) {
            String newUrl = intent.getStringExtra(EXTRA_URL);
            url = newUrl;
            Fragment fragment = contentFragment;
            if (fragment instanceof WebGameFragment) {
                ((WebGameFragment) fragment).setUrl(newUrl);
            }
        }
    }

    public static class WebGameFragment extends Fragment {
        /**
         * Uses the same key as the activity extra, so the argument bundle and the intent share one
         * name.
         */
        public static final String ARG_URL = EXTRA_URL;
        public WebView webView;
        public String url;
        public View rootView;
        public View emptyLayout;
        public View progressBar;
        public ViewGroup errorView;
        /**
         * Container the WebView is added to, also used in onDestroy to detach it.
         */
        public ViewGroup webContainer = null;

        public static WebGameFragment newInstance(@NonNull String url) {
            WebGameFragment fragment = new WebGameFragment();
            Bundle arguments = new Bundle();
            arguments.putString(ARG_URL, url);
            fragment.setArguments(arguments);
            return fragment;
        }

        public void evaluateScript(@NonNull String script, @Nullable ValueCallback<String> callback) {
            try {
                if (webView != null) {
                    // From KitKat on, evaluateJavascript returns results to the callback. On older
                    // versions the script string is loaded as a URL and the callback is never
                    // called. Any exception is printed and swallowed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, callback);
                    } else {
                        webView.loadUrl(script);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean goBackIfPossible() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }

        public void setupWebView() {
            if (webView == null) {
                return;
            }
            // onPageStarted checks connectivity. Offline, it shows the error container and empty
            // layout and hides the progress bar; online, it hides the error container and calls
            // the setLoading hook. A reported load error shows the same offline state.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    setLoading(false);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (!NetworkUtils.isNetworkAvailable(LauncherApplication.getInstance())) {
                        setErrorVisible(true);
                        setEmptyLayoutVisible(true);
                        setProgressBarVisible(false);
                    } else {
                        setErrorVisible(false);
                        setLoading(true);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    setErrorVisible(true);
                    setEmptyLayoutVisible(true);
                    setProgressBarVisible(false);
                }

            });

            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // JavaScript and DOM storage are turned on before the configureWebView hook, so
                // subclasses can change them.
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);

                configureWebView(webView);
            }

            // Places the activity's empty view inside this fragment's error container. That view
            // must not already have a parent, or addView throws.
            if (errorView != null && rootView != null) {
                errorView.addView(rootView);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle data = getArguments();
            if (data != null) {
                // Missing arguments leave url null, and loadUrl then loads nothing.
                url = data.getString(ARG_URL);
                Logger.debug(TAG, "web game load url: " + url);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(getLayoutRes(), container, false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The WebView is detached from its parent before being cleared and destroyed. The
            // field is then nulled, so later calls to this fragment's WebView methods do nothing.
            if (webView != null) {
                if (webContainer != null) {
                    webContainer.removeView(webView);
                } else if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.clearFocus();
                webView.clearCache(true);
                webView.setTag(null);
                webView.removeAllViews();
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (webView != null) {
                // pauseTimers affects every WebView in the process, not only this one; onResume
                // reverses both calls.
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
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            errorView = (ViewGroup) view.findViewById(R.id.error_view);
            webContainer = (ViewGroup) view.findViewById(R.id.root);
            if (webContainer != null) {
                // The WebView is created in code rather than from the layout, and on Lollipop and
                // later its context comes from createConfigurationContext with an empty
                // Configuration. Added at index 0 with full-size params, it is drawn beneath the
                // container's other children. If the root container is missing, webView stays null
                // and all WebView work is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView = new WebView(getActivity().createConfigurationContext(new Configuration()));
                } else {
                    webView = new WebView(getActivity());
                }
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webContainer.addView(webView, 0, params);
            }

            // The client and settings are installed before the first load so its page callbacks
            // fire for it.
            setupWebView();
            reload();
        }

        public void reload() {
            loadUrl();
        }

        public void loadUrl() {
            if (webView != null) {
                if (TextUtils.isEmpty(url)) {
                    // Invalid.
                } else {
                    // History is cleared after each load so back presses cannot return to pages
                    // from before this load.
                    webView.loadUrl(url);
                    webView.clearHistory();
                }
            }
        }

        public void setUrl(@NonNull String url) {
            // Skips reloading when the same URL arrives again; url must not be null.
            if (!url.equals(this.url)) {
                this.url = url;
                loadUrl();
            }
        }

        /**
         * Empty hook that the WebView client calls with true when a page starts while online and
         * with false when it finishes.
         */
        public void setLoading(boolean loading) {
        }

        public void bindViews(@NonNull View emptyView, @IdRes int progressBarId, @IdRes int emptyLayoutId) {
            // Must run before the fragment's view is created, since setupWebView adds rootView to
            // the error container; the activity calls it right after newInstance.
            this.rootView = emptyView;
            progressBar = emptyView.findViewById(progressBarId);
            emptyLayout = emptyView.findViewById(emptyLayoutId);
        }

        public void setEmptyLayoutVisible(boolean visible) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void setErrorVisible(boolean visible) {
            if (errorView != null) {
                errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void setProgressBarVisible(boolean visible) {
            if (progressBar != null) {
                progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Hook for subclasses, called from setupWebView after the default settings are applied.
         */
        public void configureWebView(@NonNull WebView webView) {

        }

        @LayoutRes
        public int getLayoutRes() {
            return R.layout.fragment_web_game_center;
        }
    }
}

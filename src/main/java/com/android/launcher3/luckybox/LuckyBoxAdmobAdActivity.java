/*
 * Interstitial screen built on MADAdmobBrandInterstitialActivity. It supplies the base class with
 * an ad id read from the launch intent, an empty display string, icon id 0 and a skip decision
 * from the application's skip listener. IntentFactory stores the id under EXTRA_AD_ID and adds
 * FLAG_ACTIVITY_NEW_TASK, so the screen can be started from a context that is not an activity.
 * onCreate reads the id before calling the base onCreate, so getAdId already returns it when the
 * base class asks for it.
 */
package com.android.launcher3.luckybox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.AdListeners;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.MADAdmobBrandInterstitialActivity;

import java.util.HashMap;

public final class LuckyBoxAdmobAdActivity extends MADAdmobBrandInterstitialActivity {
    // Looks up views by id once and caches them.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // As in the other lucky box screen, a missing id caches null and is looked up again on
        // each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public static final class IntentFactory {
        public final Intent getNewIntent(Context context, String adId) {
            Intent intent = new Intent(context, LuckyBoxAdmobAdActivity.class);
            // A null adId is stored as it is; getAdId then returns null to the base class.
            intent.putExtra(LuckyBoxAdmobAdActivity.getAdIdExtraKey(), adId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        private IntentFactory() {
        }
    }

    public static final String getAdIdExtraKey() {
        return EXTRA_AD_ID;
    }

    @Override
    protected String getDisplayString() {
        // An empty string and icon id 0 are returned to the base class as this screen's display
        // text and icon.
        return "";
    }

    @Override
    protected int getDisplayIconId() {
        return 0;
    }

    @Override
    protected boolean onSkipClicked(Intent intent) {
        // The answer comes from the application's skip listener, which receives the launching intent.
        // False when there is no application instance or no listener.
        AdListeners.OnSkipClickListener listener;
        LauncherApplication application = LauncherApplication.getInstance();
        if (application != null) {
            listener = application.getSkipClickListener();
        } else {
            listener = null;
        }
        if (listener != null) {
            return listener.onSkipClicked(intent);
        }
        return false;
    }

    @Override
    protected String getAdId() {
        return this.mAdId;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Logs the back key under sourceName, then leaves the key to the base class's own
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EventTracker.logEvent(LauncherApplication.getInstance(), this.sourceName, "btn_system_back", "click", null);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base class may ask for getAdId during its
        // own setup.
        if (getIntent() != null) {
            this.mAdId = getIntent().getStringExtra(EXTRA_AD_ID);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Event category for this screen's logs, the same value the other lucky box screen uses.
     */
    private String sourceName = "LuckyBoxActivity";
    private String mAdId;
    private HashMap viewCache;
    public static final IntentFactory Companion = new IntentFactory();
    /**
     * Shared by IntentFactory and onCreate, so the stored and the read extra always use the same
     * key.
     */
    private static final String EXTRA_AD_ID = "EXTRA_AD_ID";
}

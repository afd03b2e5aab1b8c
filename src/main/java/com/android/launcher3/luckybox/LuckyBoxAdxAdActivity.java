package com.android.launcher3.luckybox;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.AdListeners;
import com.ixvonix.lib.MADAdxBrandInterstitialActivity;
import com.ixvonix.lib.EventTracker;
import kotlin.Metadata;

import java.util.HashMap;

/**
 * Interstitial ad activity shown from the lucky box.
 */
@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0006\u001a\u0004\u0018\u00010\u0004H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\u0004H\u0014J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0012\u0010\u0013\u001a\u00020\u000f2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxAdxAdActivity;", "Lcom/obtetix/lib/ad/activities/MADAdxBrandInterstitialActivity;", "()V", "mAdId", "", "mLayout", "getAdId", "getDisplayIconId", "", "getDisplayString", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onKeyUp", "", "keyCode", "event", "Landroid/view/KeyEvent;", "onSkipClicked", "intent", "Landroid/content/Intent;", "Companion", "Sample_Launcher_Android_Alpha_Release_PerCommit_sampleColorPhoneLauncherFormalVerRelease"})
public final class LuckyBoxAdxAdActivity extends MADAdxBrandInterstitialActivity {

    private String mLayout = "LuckyBoxActivity";
    private String mAdId;
    private HashMap _$_findViewCache;
    private static final String EXTRA_AD_ID = "EXTRA_AD_ID";
    public static final Companion Companion = new Companion(null);

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxAdxAdActivity$Companion;", "", "()V", "EXTRA_AD_ID", "", "getNewIntent", "Landroid/content/Intent;", "ctx", "Landroid/content/Context;", "adId", "Sample_Launcher_Android_Alpha_Release_PerCommit_sampleColorPhoneLauncherFormalVerRelease"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Intent getNewIntent(@NotNull Context context, @NotNull String adId) {
            Intrinsics.checkParameterIsNotNull(context, "ctx");
            Intrinsics.checkParameterIsNotNull(adId, "adId");
            Intent intent = new Intent(context, LuckyBoxAdxAdActivity.class);
            intent.putExtra(LuckyBoxAdxAdActivity.getExtraAdIdKey(), adId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    @NotNull
    public static final String getExtraAdIdKey() {
        return EXTRA_AD_ID;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            this.mAdId = getIntent().getStringExtra(EXTRA_AD_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override // com.ixvonix.lib.MADAdxBrandInterstitialActivity
    @Nullable
    protected String getAdId() {
        return this.mAdId;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NotNull KeyEvent keyEvent) {
        Intrinsics.checkParameterIsNotNull(keyEvent, "event");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.logEvent(LauncherApplication.getInstance(), this.mLayout, "btn_system_back", "click", null);
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override // com.ixvonix.lib.MADAdxBrandInterstitialActivity
    protected boolean onSkipClicked(@Nullable Intent intent) {
        AdListeners.OnSkipClickListener skipHandler;
        LauncherApplication application = LauncherApplication.getInstance();
        boolean handled = (application == null || (skipHandler = application.getSkipClickListener()) == null) ? false : skipHandler.onSkipClicked(intent);
        EventTracker.logEvent(LauncherApplication.getInstance(), this.mLayout, "skip", "click", null);
        return handled;
    }

    @Override // com.ixvonix.lib.MADAdxBrandInterstitialActivity
    @NotNull
    protected String getDisplayString() {
        return "";
    }

    @Override // com.ixvonix.lib.MADAdxBrandInterstitialActivity
    protected int getDisplayIconId() {
        return 0;
    }
}

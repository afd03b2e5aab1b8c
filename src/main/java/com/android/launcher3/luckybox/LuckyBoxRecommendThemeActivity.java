package com.android.launcher3.luckybox;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.ActivityUtils;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.LuckyBoxHelper;
import com.ixvonix.lib.ReferrerUtils;
import com.ixvonix.lib.EventTracker;

import java.util.HashMap;

import kotlin.Metadata;

/**
 * activity to preview recommend theme before downloading it
 */
@BaseToolbarActivity.PageName("LuckyBoxRecommendThemeActivity")
@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0016H\u0016J\b\u0010\u0018\u001a\u00020\u0014H\u0002J\u0012\u0010\u0019\u001a\u00020\u00142\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0014J\b\u0010\u001c\u001a\u00020\u0014H\u0002J\b\u0010\u001d\u001a\u00020\u0014H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u0011\u0010\u000b\u001a\u00020\f\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxRecommendThemeActivity;", "Lcom/android/launcher3/BaseActivity;", "()V", "mIvRecommendTheme", "Landroid/widget/ImageView;", "mLauncherTheme", "Lcom/obtetix/lib/kika/model/Launcher;", "getMLauncherTheme", "()Lcom/obtetix/lib/kika/model/Launcher;", "setMLauncherTheme", "(Lcom/obtetix/lib/kika/model/Launcher;)V", "mRecommendThemeUpdateListener", "Lcom/android/launcher3/luckybox/LuckyBoxHelper$RecommendThemeUpdateListener;", "getMRecommendThemeUpdateListener", "()Lcom/android/launcher3/luckybox/LuckyBoxHelper$RecommendThemeUpdateListener;", "mTvAdMark", "Landroid/widget/TextView;", "mTvBtnInstall", "mTvBtnPlayAgain", "checkToGoDownloadTheme", "", "getKaolaPageName", "", "getSubPageName", "loadRecommendThemePreview", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "setupRecommendTheme", "setupViews", "Companion", "Sample_Launcher_Android_Alpha_Release_PerCommit_sampleColorPhoneLauncherFormalVerRelease"})
public final class LuckyBoxRecommendThemeActivity extends BaseActivity {

    @NotNull
    public static final String TAG_MEDIUM = "LuckyBox";
    /** Receives the recommended theme once it becomes available, then shows its preview. */
    @NotNull
    private final LuckyBoxHelper.RecommendThemeUpdateListener mRecommendThemeUpdateListener = new LuckyBoxHelper.RecommendThemeUpdateListener() {
        @Override
        public void onRecommendThemeUpdate(@NotNull com.obtetix.lib.kika.model.Launcher launcher) {
            Intrinsics.checkParameterIsNotNull(launcher, "launcher");
            LuckyBoxRecommendThemeActivity.this.setMLauncherTheme(launcher);
            LuckyBoxRecommendThemeActivity.this.loadRecommendThemePreview();
        }
    };
    private ImageView mIvRecommendTheme;
    private TextView mTvAdMark;
    private TextView mTvBtnPlayAgain;
    private TextView mTvBtnInstall;
    @NotNull
    private com.obtetix.lib.kika.model.Launcher mLauncherTheme = new com.obtetix.lib.kika.model.Launcher();
    private HashMap _$_findViewCache;
    public static final Companion Companion = new Companion(null);

    static final class RecommendThemeClickListener implements View.OnClickListener {
        final LuckyBoxRecommendThemeActivity activity;

        RecommendThemeClickListener(LuckyBoxRecommendThemeActivity luckyBoxRecommendThemeActivity) {
            this.activity = luckyBoxRecommendThemeActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.checkToGoDownloadTheme();
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxRecommendThemeActivity$Companion;", "", "()V", "TAG_MEDIUM", "", "newIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "Sample_Launcher_Android_Alpha_Release_PerCommit_sampleColorPhoneLauncherFormalVerRelease"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Intent newIntent(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, LuckyBoxRecommendThemeActivity.class);
        }
    }

    @NotNull
    public final LuckyBoxHelper.RecommendThemeUpdateListener getMRecommendThemeUpdateListener() {
        return this.mRecommendThemeUpdateListener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupRecommendTheme();
    }

    @Override
    protected void onDestroy() {
        LuckyBoxHelper.Companion.setRecommendThemeUpdateListener(null);
        super.onDestroy();
    }

    public final void setMLauncherTheme(@NotNull com.obtetix.lib.kika.model.Launcher launcher) {
        Intrinsics.checkParameterIsNotNull(launcher, "<set-?>");
        this.mLauncherTheme = launcher;
    }

    @NotNull
    public final com.obtetix.lib.kika.model.Launcher getMLauncherTheme() {
        return this.mLauncherTheme;
    }

    private final void setupViews() {
        setContentView(R.layout.activity_lucky_box_recommend_theme);
        View recommendThemeView = findViewById(R.id.iv_lucky_box_recommend_theme);
        Intrinsics.checkExpressionValueIsNotNull(recommendThemeView, "findViewById(R.id.iv_lucky_box_recommend_theme)");
        this.mIvRecommendTheme = (ImageView) recommendThemeView;
        ImageView recommendThemeImage = this.mIvRecommendTheme;
        if (recommendThemeImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvRecommendTheme");
        }
        recommendThemeImage.setOnClickListener(new RecommendThemeClickListener(this));
        View adMarkView = findViewById(R.id.tv_ad_mark);
        Intrinsics.checkExpressionValueIsNotNull(adMarkView, "findViewById(R.id.tv_ad_mark)");
        this.mTvAdMark = (TextView) adMarkView;
        View playAgainView = findViewById(R.id.tv_btn_play_again);
        Intrinsics.checkExpressionValueIsNotNull(playAgainView, "findViewById(R.id.tv_btn_play_again)");
        this.mTvBtnPlayAgain = (TextView) playAgainView;
        TextView playAgainButton = this.mTvBtnPlayAgain;
        if (playAgainButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvBtnPlayAgain");
        }
        playAgainButton.setOnClickListener(new PlayAgainClickListener(this));
        View installView = findViewById(R.id.tv_btn_install);
        Intrinsics.checkExpressionValueIsNotNull(installView, "findViewById(R.id.tv_btn_install)");
        this.mTvBtnInstall = (TextView) installView;
        TextView installButton = this.mTvBtnInstall;
        if (installButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvBtnInstall");
        }
        installButton.setOnClickListener(new InstallClickListener(this));
    }

    static final class PlayAgainClickListener implements View.OnClickListener {
        final LuckyBoxRecommendThemeActivity activity;

        PlayAgainClickListener(LuckyBoxRecommendThemeActivity luckyBoxRecommendThemeActivity) {
            this.activity = luckyBoxRecommendThemeActivity;
        }

        @Override
        public final void onClick(View view) {
            Intent intent = new Intent();
            intent.putExtra("extra_auto_rotate_spinner", true);
            this.activity.setResult(Activity.RESULT_OK, intent);
            EventTracker.logEvent(this.activity.getApplicationContext(), "LuckyBoxRecommendThemeActivity", "btn_play_again", "click", null);
            this.activity.finish();
        }
    }

    static final class InstallClickListener implements View.OnClickListener {
        final LuckyBoxRecommendThemeActivity activity;

        InstallClickListener(LuckyBoxRecommendThemeActivity luckyBoxRecommendThemeActivity) {
            this.activity = luckyBoxRecommendThemeActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.checkToGoDownloadTheme();
            EventTracker.logEvent(this.activity.getApplicationContext(), "LuckyBoxRecommendThemeActivity", "btn_install", "click", null);
        }
    }

    private final void setupRecommendTheme() {
        if (!LuckyBoxHelper.Companion.isRecommendThemeReady()) {
            LuckyBoxHelper.Companion.setRecommendThemeUpdateListener(this.mRecommendThemeUpdateListener);
            return;
        }
        this.mLauncherTheme = LuckyBoxHelper.Companion.getRecommendTheme();
        loadRecommendThemePreview();
    }

    private final void loadRecommendThemePreview() {
        LauncherApplication application = LauncherApplication.getInstance();
        if (!TextUtils.isEmpty(this.mLauncherTheme.preview) && application != null) {
            RequestBuilder<Drawable> builder = Glide.with(application).load(this.mLauncherTheme.preview)
                    .listener(new PreviewRequestListener(this))
                    .centerCrop()
                    .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                    .error(com.obtetix.lib.cw.R.color.image_place_holder);
            ImageView imageView = this.mIvRecommendTheme;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mIvRecommendTheme");
            }
            builder.into(imageView);
        }
    }

    /** Shows the ad mark only once the preview image has loaded. */
    static final class PreviewRequestListener implements RequestListener<Drawable> {
        final LuckyBoxRecommendThemeActivity activity;

        PreviewRequestListener(LuckyBoxRecommendThemeActivity luckyBoxRecommendThemeActivity) {
            this.activity = luckyBoxRecommendThemeActivity;
        }

        @Override
        public boolean onResourceReady(@NonNull Drawable drawable, @NonNull Object model, @Nullable Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            TextView adMark = this.activity.mTvAdMark;
            if (adMark == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTvAdMark");
            }
            adMark.setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException exc, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
            TextView adMark = this.activity.mTvAdMark;
            if (adMark == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTvAdMark");
            }
            adMark.setVisibility(View.GONE);
            return false;
        }
    }

    private final void checkToGoDownloadTheme() {
        com.obtetix.lib.kika.model.Launcher launcher = this.mLauncherTheme;
        if (!TextUtils.isEmpty(launcher.pkgName)) {
            ActivityUtils.startActivityFromURLWithMedium(getApplicationContext(), "market://details?id=" + launcher.pkgName, ReferrerUtils.getReferrer(), TAG_MEDIUM);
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
    @NotNull
    public String getPageName() {
        return "LuckyBoxRecommendThemeActivity";
    }

    @Override
    @Nullable
    public String getSubPageName() {
        return null;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}

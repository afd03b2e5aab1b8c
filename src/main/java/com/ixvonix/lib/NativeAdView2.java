/*
 * A LinearLayout that requests a native ad and then builds and fills its own layout from the
 * response. loadAd posts the request. A successful response of type "native" goes through bindAd
 * to buildViews, which runs on the main looper. buildViews stacks a content row, a cover image
 * area and a button area, each sized from the view's current width. It then wires the button,
 * fills the views through populate and reports an impression. Clicking the button opens the ad's
 * click URL and fires its tracking URLs. The child views exist only after buildViews runs, and
 * getWidth() at that moment sets every size. The static methods forward to the private members.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import kk.octopusx.OXRequest;

public class NativeAdView2 extends LinearLayout {

    /**
     * Set at the end of populate; openLink reads the click URL and the tracking URLs from it.
     */
    public AdData adData;

    /**
     * Created on first use by postToMain and bound to the main looper, so every posted Runnable
     * runs on the UI thread.
     */
    public Handler handler;

    public RelativeLayout contentLayout;

    public RelativeLayout coverLayout;

    public RelativeLayout buttonLayout;

    public TextView titleText;

    public TextView descriptionText;

    public TextView buttonText;

    public TextView coverText;

    public ImageView coverImage;

    public ImageView iconImage;

    public NativeAdView2(Context context) {
        super(context);
    }

    public NativeAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView2(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    /**
     * Errors are ignored. On success the result must be an AdResponse and, for the native case,
     * also an AdData, because it is cast to both.
     */
    public void loadAd(OXRequest oxRequest) {
        AdNetworkClient.getInstance().postAd(AdConfig2.getInstance().getServerUrl(), oxRequest, new AdCallback() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(Object result) {
                AdResponse adResponse = (AdResponse) result;
                if (adResponse.getAdType().equals("native")) {
                    bindAd(NativeAdView2.this, (AdData) adResponse);
                }
            }
        });
    }

    /**
     * All view work is posted to the main looper, so this can be called from any thread. Sections
     * are added top to bottom: content, cover, button.
     */
    private void buildViews(final AdData adData) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                setOrientation(VERTICAL);
                contentLayout = buildContentLayout(NativeAdView2.this);
                // Content height is 198/1080 of the width: at width 1080 it is 198 px, at 540 it
                // is 99 px.
                LayoutParams params = new LayoutParams(getWidth(), getScaledWidth(NativeAdView2.this, 198));
                NativeAdView2.this.addView(getContentLayout(NativeAdView2.this), params);
                coverLayout = createCoverLayout();
                // The cover height keeps a 1200:627 ratio of the width (see getCoverHeight).
                params = new LayoutParams(getWidth(), coverHeight(NativeAdView2.this));
                NativeAdView2.this.addView(getCoverLayout(NativeAdView2.this), params);
                buttonLayout = createButtonLayout();
                params = new LayoutParams(getWidth(), getScaledWidth(NativeAdView2.this, 120));
                NativeAdView2.this.addView(getButtonLayout(NativeAdView2.this), params);
                // The listener sits on the whole button area, not only on its text, so a tap
                // anywhere in the blue strip opens the link.
                getButtonLayout(NativeAdView2.this).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonClick(NativeAdView2.this);
                    }
                });
                // This must follow the three section builds, because populate writes into the
                // title, description, button, cover and icon views that those builds create.
                applyAd(NativeAdView2.this, adData);
                adData.reportImpression();
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    /**
     * An empty or null click URL returns before anything else, so no tracking URLs are fired
     * either. Navigation is posted to the main looper, while tracking fetches start immediately
     * with no result callback.
     */
    private void openLink() {
        final String clickUrl = adData.clickUrl;
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(clickUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws ActivityNotFoundException when nothing resolves the intent,
                // so the intent is checked first.
                if (canHandleIntent(NativeAdView2.this, intent)) {
                    getContext().startActivity(intent);
                }
            }
        });
        String[] urls = adData.clickTrackingUrls;
        if (urls != null) {
            for (String url : urls) {
                AdNetworkClient.getInstance().fetchTextAsync(url, null);
            }
        }
    }

    /**
     * A null adData leaves the view unchanged. Images start loading through Glide right away, and
     * text updates are posted to the main looper.
     */
    private void populate(final AdData adData) {
        if (adData == null) {
            return;
        }
        String icon = adData.iconUrl;
        Glide.with(iconImage).load(icon).into(iconImage);
        String cover = adData.coverUrl;
        Glide.with(coverImage).load(cover).into(coverImage);
        postToMain(new Runnable() {
            @Override
            public void run() {
                getTitleText(NativeAdView2.this).setText(adData.title);
                getDescriptionText(NativeAdView2.this).setText(adData.description);
                getButtonText(NativeAdView2.this).setText(adData.callToAction);
                getButtonText(NativeAdView2.this).setVisibility(VISIBLE);
                String label = adData.coverLabel;
                // The cover label is shown only when a non-empty label is supplied; otherwise it
                // keeps its earlier visibility, which is GONE from createCoverLayout.
                if (!TextUtils.isEmpty(label)) {
                    getCoverText(NativeAdView2.this).setVisibility(VISIBLE);
                    getCoverText(NativeAdView2.this).setText(label);
                }
            }
        });
        this.adData = adData;
    }

    /**
     * A null runnable is ignored.
     */
    private void postToMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    private int screenWidth() {
        // Reads the full display width from system resources, not this view's width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // Scales a size designed for a 1080px wide layout to the current width.
    private int scaleWidth(int px) {
        // Multiplies before dividing to keep integer precision; the result still truncates. For
        // example, width 720 and px 16 give 11520 / 1080 = 10.
        return getWidth() * px / 1080;
    }

    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dp * density + 0.5f);
    }

    private int pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the same rounding: 100 px at density 2.75 gives 36.36 + 0.5, which becomes 36.
        return (int) (px / density + 0.5f);
    }

    private boolean canResolve(Intent intent) {
        PackageManager packageManager = getContext().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
        // startActivity requires for implicit intents. A null or empty list gives false.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    /**
     * This and the following static methods only forward to private members or fields of the given
     * view; the setters return their argument so they can be used inside an expression.
     */
    public static void applyAd(NativeAdView2 nativeAdView2, AdData adData) {
        nativeAdView2.populate(adData);
    }

    public static void onButtonClick(NativeAdView2 nativeAdView2) {
        nativeAdView2.openLink();
    }

    public static void bindAd(NativeAdView2 nativeAdView2, AdData adData) {
        nativeAdView2.buildViews(adData);
    }

    public static TextView getTitleText(NativeAdView2 nativeAdView2) {
        return nativeAdView2.titleText;
    }

    public static RelativeLayout getButtonLayout(NativeAdView2 nativeAdView2) {
        return nativeAdView2.buttonLayout;
    }

    public static TextView getDescriptionText(NativeAdView2 nativeAdView2) {
        return nativeAdView2.descriptionText;
    }

    public static TextView getCoverText(NativeAdView2 nativeAdView2) {
        return nativeAdView2.coverText;
    }

    public static RelativeLayout getCoverLayout(NativeAdView2 nativeAdView2) {
        return nativeAdView2.coverLayout;
    }

    public static RelativeLayout getContentLayout(NativeAdView2 nativeAdView2) {
        return nativeAdView2.contentLayout;
    }

    public static RelativeLayout buildContentLayout(NativeAdView2 nativeAdView2) {
        return nativeAdView2.createContentLayout();
    }

    public static int getScaledWidth(NativeAdView2 nativeAdView2, int width) {
        return nativeAdView2.scaleWidth(width);
    }

    public static RelativeLayout setButtonLayout(NativeAdView2 nativeAdView2, RelativeLayout layout) {
        nativeAdView2.buttonLayout = layout;
        return layout;
    }

    public static RelativeLayout setContentLayout(NativeAdView2 nativeAdView2, RelativeLayout layout) {
        nativeAdView2.contentLayout = layout;
        return layout;
    }

    public static RelativeLayout setCoverLayout(NativeAdView2 nativeAdView2, RelativeLayout layout) {
        nativeAdView2.coverLayout = layout;
        return layout;
    }

    public static boolean canHandleIntent(NativeAdView2 nativeAdView2, Intent intent) {
        return nativeAdView2.canResolve(intent);
    }

    public static int coverHeight(NativeAdView2 nativeAdView2) {
        return nativeAdView2.getCoverHeight();
    }


    // Cover images use a 1200x627 aspect ratio.
    private int getCoverHeight() {
        // Integer math truncates: width 1080 gives 677160 / 1200 = 564 px.
        return getWidth() * 627 / 1200;
    }

    public static TextView getButtonText(NativeAdView2 nativeAdView2) {
        return nativeAdView2.buttonText;
    }

    /**
     * The cover image fills the area. A label overlay sits bottom right and stays GONE until
     * populate supplies a label; its placeholder text is overwritten then.
     */
    public RelativeLayout createCoverLayout() {
        RelativeLayout layoutCover = new RelativeLayout(getContext());
        layoutCover.setBackgroundColor(Color.BLACK);
        coverImage = new ImageView(getContext());
        coverImage.setBackgroundColor(Color.WHITE);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutCoverParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutCover.addView(coverImage, layoutCoverParams);
        coverText = new TextView(getContext());
        coverText.setTextColor(Color.parseColor("#80ffffff"));
        coverText.setText("XXXXXXXXX");
        coverText.setBackgroundColor(Color.parseColor("#d82e2e2e"));
        // setTextSize reads the number as sp, so text scales with width: 10 at width 1080, 5 at
        // 540.
        coverText.setTextSize(scaleWidth(10));
        coverText.setGravity(Gravity.CENTER);
        coverText.setPadding(scaleWidth(16), scaleWidth(16), scaleWidth(16), scaleWidth(16));
        coverText.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutCoverTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCoverTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutCoverTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutCover.addView(coverText, layoutCoverTextParams);
        return layoutCover;
    }

    /**
     * Lays out a square icon on the left, an "AD" badge in the top right, and a title and
     * description column between them, all scaled from a 1080-wide design.
     */
    private RelativeLayout createContentLayout() {
        RelativeLayout layoutContent = new RelativeLayout(getContext());
        layoutContent.setBackgroundColor(Color.WHITE);
        iconImage = new ImageView(getContext());
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        iconImage.setBackgroundColor(Color.WHITE);
        int imageWh = scaleWidth(150);
        RelativeLayout.LayoutParams imageIconParams = new RelativeLayout.LayoutParams(imageWh, imageWh);
        imageIconParams.leftMargin = scaleWidth(24);
        imageIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutContent.addView(iconImage, imageIconParams);
        TextView adText = new TextView(getContext());
        adText.setText("AD");
        adText.setTextColor(Color.parseColor("#4f9db1"));
        adText.setGravity(Gravity.CENTER);
        adText.setBackgroundColor(Color.parseColor("#d8d8d8"));
        adText.setTextSize(scaleWidth(8));
        RelativeLayout.LayoutParams adtextLP = new RelativeLayout.LayoutParams(scaleWidth(48), scaleWidth(40));
        adtextLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutContent.addView(adText, adtextLP);
        LinearLayout contentTextLayout = new LinearLayout(getContext());
        contentTextLayout.setOrientation(LinearLayout.VERTICAL);
        contentTextLayout.setGravity(Gravity.CENTER_VERTICAL);

        titleText = new TextView(getContext());
        // Title is one line with an end ellipsis; the description below allows two lines.
        titleText.setSingleLine();
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(Color.parseColor("#222222"));
        titleText.setTextSize(scaleWidth(14));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTextLayout.addView(titleText, titleParams);

        descriptionText = new TextView(getContext());
        descriptionText.setMaxLines(2);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionText.setTextColor(Color.parseColor("#656565"));
        descriptionText.setTextSize(scaleWidth(12));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTextLayout.addView(descriptionText, descParams);

        RelativeLayout.LayoutParams contentTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 198 is the icon's 24 left margin plus its 150 width plus a 24 gap; the right margin of
        // 64 clears the badge, which is 48 wide.
        contentTextParams.leftMargin = scaleWidth(198);
        contentTextParams.rightMargin = scaleWidth(64);
        layoutContent.addView(contentTextLayout, contentTextParams);
        return layoutContent;
    }

    /**
     * The button text starts GONE and is made visible by populate; the click listener is attached
     * to this layout later, in buildViews.
     */
    public RelativeLayout createButtonLayout() {
        RelativeLayout buttonLayout = new RelativeLayout(getContext());
        buttonLayout.setBackgroundColor(Color.parseColor("#00abfd"));
        buttonText = new TextView(getContext());
        buttonText.setTextColor(Color.WHITE);
        buttonText.setTextSize(scaleWidth(16));
        buttonText.setText("XXXXXX");
        buttonText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams buttonTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonLayout.addView(buttonText, buttonTextParams);
        return buttonLayout;
    }

}

/*
 * Runs the result screen shown after a clean: it binds views, fills in the junk size text, spins
 * the cleaning icon, then swaps the cleaning panel for the result panel and fades in the ad slot
 * and, when enabled, the recommendation view. The result appears only once two events have both
 * happened: the spin ending (through crossfadeViews) and onResultShown. Whichever comes second
 * shows it, and doneContainer fills the gap if the spin ends first. Time from creation until the
 * spin ends or the activity stops is logged at most once as a display-time event.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.AdLoadingActivity;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.MCConfig;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.R;
import com.ixvonix.lib.StatusBarUtils;
import com.obtetix.lib.mc.views.MCRecommendView;

@BaseToolbarActivity.PageName("page_cleaner_result")
public class MCResultActivity extends AdLoadingActivity {

	/**
	 * Keys for intent extras set by callers; onCreate reads the page, title and status bar color
	 * ones.
	 */
	public static final String TITLE_EXTRA_KEY = "EXTRA_KEY_TITLE";

	public static final String MSG_EXTRA_KEY = "EXTRA_KEY_MSG";

	public static final String DESCRIPTION_EXTRA_KEY = "EXTRA_KEY_DESCRIPTION";

	public static final String STATUS_BAR_COLOR_EXTRA_KEY = "EXTRA_KEY_STATUS_BAR_COLOR";

	public static final String BG_RES_ID_EXTRA_KEY = "EXTRA_KEY_BG_RES_ID";

	public static final String KOALA_PAGE_EXTRA_KEY = "EXTRA_KOALA_PAGE";

	public TextView cleanedSizeText;
	public TextView cleanedText;
	public ImageView cleanedIcon;
	public View cleaningIcon;
	public View cleaningContainer;
	public TextView cleaningText;
	public View doneContainer;

	// set when the "done" view was popped in before the result was ready
	public boolean doneContainerShown = false;
	/**
	 * Set by onResultShown; crossfadeViews checks it to choose between showing the result at once
	 * and popping in doneContainer.
	 */
	public boolean readyToShowResult;

	/**
	 * Replaced in onCreate by the page extra; getStringExtra gives null when the extra is absent,
	 * so getPage may then return null.
	 */
	public String page = "";

	/**
	 * Set at construction and zeroed after the first report, so the display-time event is logged
	 * at most once per instance.
	 */
	public long startTime = System.currentTimeMillis();

    public static void recordDisplayTime(MCResultActivity activity){
        activity.reportDisplayTime();
    }

    /**
     * Logs the time elapsed since startTime; for example, a spin ending 1500 ms after creation
     * sends display_time "1500". Zeroing startTime afterwards turns any later call, such as the
     * one from onStop, into a no-op.
     */
    private void reportDisplayTime() {
        if(startTime>0){

            long displayTime = System.currentTimeMillis() - startTime;
            Bundle bundle = new Bundle();
            bundle.putString("display_time", Long.toString(displayTime));

            EventTracker.logEvent(this, "page_cleaner_result", "cleaning_panel", "pause",bundle);
		}
		startTime = 0;
    }

    @Override
	public void setupViews() {
		updateRecommendState(MCRecommendView.RecommendType.CLEANER);
	}

	@Override
	public void onResultShown() {
		// The flag is set first so that, if the spin has not ended yet, crossfadeViews sees it and
		// shows the result itself.
		readyToShowResult = true;
		cancelAnimatorsOnUi();
		// The spin already ended and the done view is up, so it fades out over 320 ms and the
		// result takes its place, as in the ready branch of crossfadeViews.
		if (doneContainerShown) {
			AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					doneContainer.setVisibility(View.GONE);
					showView(resultContainer);
					if (recommendEnabled) {
						showViews(adPlaceholder, recommendView);
					} else {
						layoutViews();
						showViews(adPlaceholder);
					}
				}

			};
			AnimationUtils2.fadeOutDecelerate(doneContainer, 320).addListener(listener);
		}
	}
	
	@Nullable
	@Override
	public AdEventListener getDoneAdListener() {
		int type = MCConfig.getResultAdType();
		return MCConfig.createAdListener(type);
	}

	@Override
	public void onContentReady() {
		// The 900 ms spin of the cleaning icon stands as the cleaning phase; its end triggers the
		// panel swap and the display-time report. If no animator is created, neither happens here,
		// and only onStop reports the time.
		ObjectAnimator rotateAnimator = createRotateAnimator(cleaningIcon, 900L);
		if (rotateAnimator != null) {
			rotateAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					crossfadeViews(cleaningContainer, resultContainer);
                    recordDisplayTime(MCResultActivity.this);
                }
			});
			rotateAnimator.start();
			addAnimator(rotateAnimator);
		}
	}

	@Nullable
	@Override
	public AdEventListener getProcessingAdListener() {
		int type = MCConfig.getInterstitialAdType();
		return MCConfig.createAdListener(type);
	}

	/**
	 * Null entries are skipped, so callers can pass views the layout may lack; each shown view
	 * fades in over 320 ms.
	 */
	public void showViews(final View... views) {
		for (final View view : views) {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				AnimationUtils2.fadeInWithDuration(view, 320L, null);
			}
		}
	}

	/**
	 * Unlike showViews, this has no null check, so the view must exist.
	 */
	public void showView(final View view) {
		view.setVisibility(View.VISIBLE);
		AnimationUtils2.flipIn(view, null);
	}

	/**
	 * fadingIn is hidden first so it stays out of sight while fadingOut flips away; the end
	 * listener then decides what appears next.
	 */
	public void crossfadeViews(final View fadingOut, final View fadingIn) {
		fadingOut.setVisibility(View.VISIBLE);
		fadingIn.setVisibility(View.GONE);
		AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				fadingOut.setVisibility(View.GONE);
				if (readyToShowResult) {
					showView(fadingIn);
					if (recommendEnabled) {
						showViews(adPlaceholder, recommendView);
					} else {
						layoutViews();
						showViews(adPlaceholder);
					}
				} else {
					// The result is not ready yet: the flag records that doneContainer is on
					// screen, for onResultShown and setAdView.
					doneContainerShown = true;
					AnimationUtils2.popIn(doneContainer, 320);
				}
			}
		};
		AnimationUtils2.flipOut(fadingOut, listener);
	}

	@Override
	public void setAdView(View adViewLayout) {
		super.setAdView(adViewLayout);
		// With doneContainer showing, the ad slot takes no space (GONE); otherwise it stays
		// INVISIBLE and keeps its space until showViews fades it in.
		adPlaceholder.setVisibility(doneContainerShown ? View.GONE : View.INVISIBLE);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		cleanedIcon = findViewById(R.id.cleanedIV);
		cleanedSizeText = findViewById(R.id.cleanedSizeTV);
		cleanedText = (TextView)findViewById(R.id.cleanedTextTV);
		// resultContainer and adPlaceholder are not declared here; assigning them points the
		// inherited fields at this layout's views.
		resultContainer = (ViewGroup) findViewById(R.id.resultContainer);
		cleaningContainer = findViewById(R.id.cleaningContainer);
		cleaningIcon = findViewById(R.id.cleaningIV);
		cleaningText = (TextView)findViewById(R.id.cleaningTV);
		adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
		doneContainer = findViewById(R.id.doneContainer);
	}

	@Nullable
	@Override
	public String getDoneNativeAdId() {
		// A non-empty id from the base class wins; MCConfig supplies the id when the base returns
		// null or an empty string.
		String id = super.getDoneNativeAdId();
		if(TextUtils.isEmpty(id)){
			id = MCConfig.getDoneNativeAdId();
		}
		return id;
	}

	@Override
	public String getPage() {
		return page;
	}

	@Override
	@LayoutRes
	public int getLayoutResId() {
		return R.layout.mc_activity_result_recommend;
	}

	@Override
	public int getProcessingAdType() {
		return MCConfig.getProcessingAdType();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Extras are read before super.onCreate so page, title and status bar color are set before
		// the base onCreate runs; a missing color extra passes 0.
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra(KOALA_PAGE_EXTRA_KEY);
			setTitle(intent.getStringExtra(TITLE_EXTRA_KEY));
			StatusBarUtils.setStatusBarColor(this, intent.getIntExtra(STATUS_BAR_COLOR_EXTRA_KEY, 0));
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Covers the case where the spin never finished; if it was already reported, startTime is
		// 0 and nothing is logged.
		reportDisplayTime();
	}

	@Nullable
	@Override
	public String getProcessingNativeAdId() {
		String id = super.getProcessingNativeAdId();
		if(TextUtils.isEmpty(id)){
			id = MCConfig.getProcessingNativeAdId();
		}
		return id;
	}

	@Override
	public void initRandom() {
		super.initRandom();
		// Requires bindViews to have run, since the views are used directly. The four branches
		// cover recommendations on or off and an empty or present size text.
		String msg = DeviceMetrics.getLastJunkSizeText();
		if(recommendEnabled){
			if(TextUtils.isEmpty(msg)){
				// No size is known and recommendations are on: a smaller icon and generic text are
				// used, sized in pixels from a dimension resource, and both size labels are
				// hidden.
				cleanedIcon.setImageResource(R.drawable.mc_ic_cleaned_smaller);
				cleanedSizeText.setText(R.string.mc_junk_cleaned);
				int textSize = getResources().getDimensionPixelSize(R.dimen.mc_junk_file_cleaned_text_size);
				cleanedSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				cleanedText.setVisibility(View.GONE);
				// cleaningText is null when the layout has no such view, hence the checks in each
				// branch.
				if(cleaningText != null) {
					cleaningText.setVisibility(View.GONE);
				}
			}else{
				cleanedSizeText.setText(msg);
				if(cleaningText != null) {
					cleaningText.setText(msg);
				}
			}
		}else{
			if(TextUtils.isEmpty(msg)){
				cleanedSizeText.setText(R.string.mc_junk_cleaned);
				if(cleaningText != null) {
					cleaningText.setVisibility(View.GONE);
				}
			}else{
				// Without recommendations the size is wrapped in the mc_clean_result format
				// string, while cleaningText gets the bare size.
				cleanedSizeText.setText(getString(R.string.mc_clean_result, msg));
				if(cleaningText != null) {
					cleaningText.setText(msg);
				}
			}
		}
	}

}

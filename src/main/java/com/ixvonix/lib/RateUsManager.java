/*
 * Decides when to show a star-rating dialog and runs it through one shared instance. Triggers go
 * through tryShowDialog to showDialogNow and buildDialog, which inflates the layout, adds five
 * tagged stars and wires their touch, submit and close handlers. When the dialog shows, a hand
 * image sweeps across the stars as a demo. Dragging or tapping picks 1–5 stars, which updates the
 * emoji, title and description. Submit opens the store listing for five stars and the feedback
 * screen otherwise. The current dialog, weak view references, the selected count and a shown flag
 * are fields shared by every callback; the flag is persisted in preferences and only read back by
 * loadDialogShown.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.settings.FeedbackActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RateUsManager {
    /**
     * Read from the first object of the "data" array in the remote config JSON, e.g.
     * {"data":[{"auto_rate_us_delay_time":"48"}]}.
     */
    public static final String AUTO_RATE_DELAY_KEY = "auto_rate_us_delay_time";
    public static final RateUsManager INSTANCE = new RateUsManager();
    public static final String DATA_KEY = "data";
    /**
     * Fallback used when the remote delay is missing or cannot be parsed.
     */
    public static final int DEFAULT_DELAY_HOURS = 24;
    /**
     * Emoji taps needed before the token copy starts; the count resets only when showDialogNow
     * opens a new dialog.
     */
    public static final int MIN_CLICKS_FOR_TOKEN = 10;
    /**
     * Blocks only the non-forced path in tryShowDialog; set by markDialogShown when a dialog
     * appears.
     */
    public boolean dialogShown = false;
    /**
     * Current dialog, or null once dismissed, canceled or not yet built; buildDialog dismisses any
     * previous one before replacing it.
     */
    public PriorityDialog dialog = null;
    public final int MAX_STARS = 5;
    /**
     * The dialog's views are held weakly, so the singleton does not keep a closed dialog's views
     * reachable; every reader checks for null.
     */
    @Nullable
    public WeakReference<ViewGroup> starContainer = null;
    /**
     * Nulled when the demo sweep ends or is canceled, which stops later sweeps and position
     * changes for that dialog.
     */
    @Nullable
    public WeakReference<ImageView> handImage = null;
    /**
     * Records which entry point opened the dialog; its value is logged as "reason" in the show
     * event.
     */
    public RateUsTrigger trigger = null;
    /**
     * -1 until a star is picked; updateDescription stores the count, and submit compares it with
     * 5.
     */
    public int selectedStars = -1;
    @Nullable
    public WeakReference<AnimatorSet> handAnimator = null;
    public int clickCount = 0;

    public RateUsManager() {
    }

    public static RateUsManager getInstance() {
        return INSTANCE;
    }

    private boolean isDialogShown() {
        return this.dialogShown;
    }

    /**
     * Returns true once more than the configured number of hours has passed since first launch.
     * With the default 24 and a first launch 30 hours ago, 30h > 24h gives true. A delay of zero
     * or less always gives true.
     */
    private boolean shouldShowRateUs() {
        String config = RemoteConfigManager.getInstance().getRateUsDialogAutoShowConfig();
        int delayHours = DEFAULT_DELAY_HOURS;
        try {
            // The value must be a JSON string: a numeric value fails the String cast, and the
            // catch keeps the default of 24.
            delayHours = Integer.parseInt((String) ((JSONObject) new JSONObject(config).getJSONArray(DATA_KEY).get(0)).get(AUTO_RATE_DELAY_KEY));
        } catch (Exception ignored) {
        }
        if (delayHours > 0) {
            return System.currentTimeMillis() - MiscPreferences.getInstance().getFirstLaunchTime() > TimeUnit.HOURS.toMillis((long) delayHours);
        }
        return true;
    }

    /**
     * The write only happens while the key is absent, so the first stored value stays in place.
     */
    private void markDialogShown() {
        this.dialogShown = true;
        writePrefBoolean("rate_us_dialog_showed", this.dialogShown);
    }

    /**
     * Inflated with no parent; populateStars supplies the layout params when adding it.
     */
    @Nullable
    private View inflateStar(@NonNull LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.view_rate_us_star, null);
    }

    /**
     * Returns null for a null context. Otherwise it builds the dialog content, wires submit and
     * close, and keeps a weak reference to the hand image for the animation code.
     */
    @Nullable
    private View createDialogView(@Nullable final Context context) {
        if (context == null) {
            return null;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null);
        View closeHitArea = dialogView.findViewById(R.id.rate_us_close_btn_hit_area);
        View closeButtonImage = dialogView.findViewById(R.id.rate_us_close_btn_img);
        ImageView handImageView = dialogView.findViewById(R.id.rate_us_hand);
        View submitButton = dialogView.findViewById(R.id.submit);
        setupStars(dialogView, context);
        if (submitButton != null) {
            // Starts disabled and unselected; the star touch handler turns both on after the first
            // pick, so submit never runs with selectedStars at -1 for this dialog.
            submitButton.setEnabled(false);
            submitButton.setSelected(false);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a full five-star rating goes to the store; counts 1–4 open the in-app
                    // feedback screen instead.
                    if (RateUsManager.this.selectedStars == 5) {
                        RateUsManager.this.openMarket(view.getContext());
                    } else {
                        RateUsManager.this.openFeedback(view.getContext());
                    }
                    EventParams.EventParamsBuilder analyticsParamsBuilder = new EventParams.EventParamsBuilder();
                    analyticsParamsBuilder.put("star_count", String.valueOf(RateUsManager.this.selectedStars));
                    // Logs only if a dialog was actually dismissed, so a second click after
                    // dismissal logs nothing.
                    if (RateUsManager.this.dismissDialog()) {
                        EventTracker.logEvent(LauncherApplication.getInstance(), "rate_us_dialog", "submit", "click", analyticsParamsBuilder.getBundle());
                    }
                }
            });
        }
        if (closeButtonImage != null) {
            // The listener returns false, so it never consumes touches on the close image.
            closeButtonImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
        if (closeHitArea != null) {
            closeHitArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RateUsManager.this.dismissDialog()) {
                        EventTracker.logEvent(LauncherApplication.getInstance(), "rate_us_dialog", "back", "click", null);
                    }
                }
            });
        }
        // Stored even when the view is missing; readers then see a null referent and skip the hand
        // work.
        this.handImage = new WeakReference<ImageView>(handImageView);
        return dialogView;
    }

    /**
     * Builds a new dialog without showing it; showDialogNow passes it to the dialog manager.
     * Nothing happens when the content view cannot be created.
     */
    private void buildDialog(@Nullable Activity activity) {
        View dialogView = createDialogView(activity);
        if (dialogView == null) {
            return;
        }
        PriorityDialog newDialog = DialogFactory.createTransparentDialog(activity);
        newDialog.setPriority(DialogStyle.RateUs);
        newDialog.setContentView(dialogView);
        // Back cancels the dialog, which reaches the cancel listener; touches outside do not.
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.setCancelable(true);
        newDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The hand is shifted and animated from the show callback, and only then is the
                // dialog recorded as shown and the show event logged.
                RateUsManager.this.adjustHandPosition();
                RateUsManager.this.animateHand();
                RateUsManager.this.markDialogShown();
                String triggerValue = RateUsManager.this.trigger != null ? RateUsManager.this.trigger.getValue() : "";
                EventParams.EventParamsBuilder analyticsParamsBuilder = new EventParams.EventParamsBuilder();
                analyticsParamsBuilder.put("reason", triggerValue);
                EventTracker.logEvent(LauncherApplication.getInstance(), "rate_us_dialog", "", "show", analyticsParamsBuilder.getBundle());
            }
        });
        newDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                RateUsManager.this.cancelAnimation();
                // Cleared only if the canceled dialog is still the current one, so a newer dialog
                // is not dropped.
                if (RateUsManager.this.dialog == dialogInterface) {
                    RateUsManager.this.dialog = null;
                }
                EventTracker.logEvent(LauncherApplication.getInstance(), "rate_us_dialog", "btn_system_back", "click", null);
            }
        });
        // Any previous dialog is dismissed before the field is replaced, so at most one is
        // tracked.
        dismissDialog();
        this.dialog = newDialog;
    }

    /**
     * Looks up the dialog's views, attaches the star touch handler and the emoji tap handler, then
     * rebuilds the star row. Nothing is wired when the star container is missing.
     */
    private void setupStars(@NonNull View view, @NonNull Context context) {
        final ViewGroup viewGroup = view.findViewById(R.id.rate_us_stars_container);
        this.starContainer = new WeakReference<>(viewGroup);
        if (viewGroup != null) {
            final AppCompatImageView appCompatImageView = view.findViewById(R.id.rate_us_main_img);
            final TextView titleView = view.findViewById(R.id.rate_us_title);
            final TextView descriptionView = view.findViewById(R.id.rate_us_description);
            final View submitButton = view.findViewById(R.id.submit);
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                // Star under the finger at the last event; a move only updates the UI when the
                // star changes, and a null between stars lets re-entry update again.
                public WeakReference<View> lastTouchedView = null;

                // Applies one pick: highlights stars up to it, swaps the title, description and
                // emoji, stores the count, and enables submit.
                private void updateSelection(@NonNull View view, @NonNull ViewGroup container) {
                    StarInfo starInfo = RateUsManager.this.getStarInfo(view);
                    RateUsManager.this.updateStarSelection(starInfo, container);
                    RateUsManager.this.updateReasonTitle(titleView, starInfo);
                    RateUsManager.this.updateDescription(descriptionView, starInfo);
                    RateUsManager.this.setStarImage(appCompatImageView, starInfo);
                    if (submitButton != null) {
                        if (!submitButton.isSelected()) {
                            submitButton.setSelected(true);
                        }
                        if (!submitButton.isEnabled()) {
                            submitButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The demo is stopped before the touch is handled, so its cleanup cannot clear
                    // the stars the user is about to select.
                    RateUsManager.this.cancelAnimation();
                    ImageView imageView = null;
                    if (RateUsManager.this.handImage != null) {
                        imageView = RateUsManager.this.handImage.get();
                    }
                    if (imageView != null) {
                        imageView.clearAnimation();
                    }
                    ViewGroup container = RateUsManager.this.starContainer != null ? RateUsManager.this.starContainer.get() : null;
                    boolean handled = false;
                    if (container == null) {
                        return false;
                    }
                    int action = motionEvent.getAction();
                    // ACTION_DOWN and ACTION_MOVE both return true so later
                    // moves keep arriving. Up and other actions return false.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            View lastStar = this.lastTouchedView != null ? this.lastTouchedView.get() : null;
                            // Only the x coordinate matters; findStarAt tests it against each
                            // star's horizontal span.
                            View touchedStar = RateUsManager.this.findStarAt((int) motionEvent.getX(), container);
                            if (touchedStar != null && lastStar != touchedStar) {
                                updateSelection(touchedStar, container);
                            }
                            this.lastTouchedView = new WeakReference<>(touchedStar);
                            handled = true;
                        }
                    } else {
                        View touchedStar = RateUsManager.this.findStarAt((int) motionEvent.getX(), container);
                        if (touchedStar != null) {
                            updateSelection(touchedStar, container);
                        }
                        this.lastTouchedView = new WeakReference<>(touchedStar);
                        handled = true;
                    }
                    return handled;
                }
            });
            // Runs the emoji tap counter that drives the token copy once it reaches the threshold.
            appCompatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated taps on the emoji copy the Firebase token to the clipboard
                    if (MIN_CLICKS_FOR_TOKEN <= ++RateUsManager.this.clickCount) {
                        // clickCount is pre-incremented, so the tenth tap is the first to copy,
                        // and every tap after it copies again.
                        Context context = view != null ? view.getContext() : null;
                        if (context != null) {
                            try {
                                String token = FirebaseInstanceId.getInstance().getToken();
                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the token with an empty label; any failure from the token
                                // or clipboard calls is only printed.
                                ClipData clipData = ClipData.newPlainText("", token);
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(clipData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Clears whatever the layout placed in the container, so the row holds exactly the
            // stars added next.
            viewGroup.removeAllViews();
            populateStars(viewGroup, context);
        }
    }

    /**
     * Adds MAX_STARS star views with counts 1 to 5. Each view is tagged with a StarInfo holding
     * its count and the title and description at the same index in the string arrays.
     */
    private void populateStars(@NonNull ViewGroup viewGroup, @NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same margin goes on both sides of each star, so neighbours are separated by twice
        // the dimension.
        layoutParams.leftMargin = layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.rate_us_star_margin);
        String[] titles = resources.getStringArray(R.array.rate_us_title_ary);
        String[] descriptions = resources.getStringArray(R.array.rate_us_description_ary);
        int index = 0;
        for (int i = 0; i < MAX_STARS; i++) {
            View starView = inflateStar(inflater);
            if (starView != null) {
                // Out-of-range indexes give null. With three titles, stars 4 and 5 get a null
                // title and later show empty text.
                String title = index >= 0 ? index < titles.length ? titles[index] : null : null;
                String description = index >= 0 ? index < descriptions.length ? descriptions[index] : null : null;
                // index advances only for inflated stars, so a failed inflation shifts later text
                // while counts still follow i + 1.
                index++;
                StarInfo starInfo = new StarInfo();
                starInfo.count = i + 1;
                starInfo.title = title;
                starInfo.description = description;
                starView.setTag(starInfo);
                viewGroup.addView(starView, layoutParams);
            }
        }
    }

    /**
     * Opens the store listing for this package through the market scheme. If starting that fails,
     * it retries with the web listing URL, and that second start is not guarded.
     */
    private void openMarket(@Nullable Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void openFeedback(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Requires a live, non-finishing Activity. The tap counter is reset for each dialog shown.
     */
    private void showDialogNow(@Nullable Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        buildDialog((Activity) context);
        if (this.dialog != null) {
            this.clickCount = 0;
            DialogManager.DialogManagerInstance.getInstance().showDialog(this.dialog);
        }
    }

    /**
     * Returns true only on the forced path, even when showDialogNow bails out; every other branch
     * returns false. Non-forced calls do nothing once a dialog was shown, and show at once outside
     * the ad channel. On the ad channel, the first call only stores a time one day ahead. For a
     * call at 10:00 on day D, a call at 09:59 on D+1 does nothing and one at 10:00 on D+1 shows.
     */
    private boolean tryShowDialog(@Nullable Activity activity, boolean force) {
        if (activity == null) {
            return false;
        }
        if (force) {
            showDialogNow(activity);
            return true;
        } else if (!isDialogShown()) {
            if (!InstallChannelTracker.getInstance().isAdChannel()) {
                showDialogNow(activity);
                return false;
            }
            long showRateUsTime = MiscPreferences.getInstance().getShowRateUsTime();
            if (showRateUsTime <= 0) {
                Calendar showTime = Calendar.getInstance();
                showTime.add(Calendar.DATE, 1);
                MiscPreferences.getInstance().setShowRateUsTime(showTime.getTimeInMillis());
                return false;
            }
            if (Calendar.getInstance().getTimeInMillis() >= showRateUsTime) {
                showDialogNow(activity);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Slides the hand to the container's width over 1.5 s and plays it twice, highlighting stars
     * up to the one under the hand on each frame. Selection is cleared between passes and at the
     * end. End or cancel hides the hand and drops its reference, so the demo runs at most once per
     * dialog.
     */
    private void animateHand() {
        final ViewGroup viewGroup = this.starContainer != null ? this.starContainer.get() : null;
        if (viewGroup != null) {
            final ImageView imageView = this.handImage != null ? this.handImage.get() : null;
            if (imageView != null) {
                cancelAnimation();
                clearSelection();
                ObjectAnimator handSweep = ObjectAnimator.ofFloat(imageView, "translationX", (float) viewGroup.getWidth());
                handSweep.setRepeatCount(1);
                handSweep.setDuration(1500L);
                handSweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Uses the hand's left edge x to find the star beneath it.
                        View starUnderHand = RateUsManager.this.findStarAt((int) imageView.getX(), viewGroup);
                        if (starUnderHand != null) {
                            RateUsManager.this.updateStarSelection(RateUsManager.this.getStarInfo(starUnderHand), viewGroup);
                        }
                    }
                });
                handSweep.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        RateUsManager.this.clearSelection();
                        imageView.setVisibility(View.GONE);
                        RateUsManager.this.handImage = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        RateUsManager.this.clearSelection();
                        imageView.setVisibility(View.GONE);
                        RateUsManager.this.handImage = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        RateUsManager.this.clearSelection();
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                // Kept weakly so cancelAnimation can reach the running set while the singleton
                // does not hold it.
                this.handAnimator = new WeakReference<>(animatorSet);
                animatorSet.play(handSweep);
                animatorSet.start();
            }
        }
    }

    private void clearSelection() {
        ViewGroup viewGroup = this.starContainer != null ? this.starContainer.get() : null;
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null && childAt.isSelected()) {
                childAt.setSelected(false);
            }
        }
    }

    /**
     * The field is cleared first, so repeated calls do nothing after the first. cancel then end
     * stops the sweep and triggers its cancel handling.
     */
    private void cancelAnimation() {
        AnimatorSet animatorSet = null;
        if (this.handAnimator != null) {
            animatorSet = this.handAnimator.get();
        }
        this.handAnimator = null;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    /**
     * Selects every star whose count is at most the chosen one and deselects the rest. For a
     * chosen 3, stars 1–3 are on and 4–5 off. Only changed views are touched, and a null pick
     * changes nothing.
     */
    private void updateStarSelection(@Nullable StarInfo starInfo, @NonNull ViewGroup viewGroup) {
        if (starInfo == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                Object tag = childAt.getTag();
                boolean selected = (tag instanceof StarInfo) && ((StarInfo) tag).count <= starInfo.count;
                if (childAt.isSelected() != selected) {
                    childAt.setSelected(selected);
                }
            }
        }
    }

    /**
     * Returns the first child whose hit rectangle spans x. The y passed is the rect's own top, so
     * only the horizontal position is tested. A point in the margin between stars returns null.
     */
    @Nullable
    private View findStarAt(int x, @NonNull ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            Rect rect = new Rect();
            childAt.getHitRect(rect);
            if (rect.contains(x, rect.top)) {
                return childAt;
            }
        }
        return null;
    }

    @Nullable
    private StarInfo getStarInfo(@Nullable View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof StarInfo) {
                return (StarInfo) tag;
            }
        }
        return null;
    }

    private void updateReasonTitle(@Nullable TextView textView, @Nullable StarInfo starInfo) {
        setTextSafely(textView, starInfo != null ? starInfo.title : null);
    }

    /**
     * Besides setting the text, records the picked count in selectedStars, which the submit button
     * reads.
     */
    private void updateDescription(@Nullable TextView textView, @Nullable StarInfo starInfo) {
        String description;
        if (starInfo != null) {
            description = starInfo.description;
            this.selectedStars = starInfo.count;
        } else {
            description = null;
        }
        setTextSafely(textView, description);
    }

    /**
     * Explicit request: skips the delay, the channel check and the shown flag, but still needs the
     * remote switch on.
     */
    public void onFeedbackSettingClicked(@NonNull Activity activity) {
        this.trigger = RateUsTrigger.SETTING_FEEDBACK_ITEM;
        if (RemoteConfigManager.getInstance().isEnableRateUsDialog()) {
            tryShowDialog(activity, true);
        }
    }

    /**
     * Does nothing while a panel is open over the pages or before the configured delay since first launch
     * has passed.
     */
    public boolean onLeaveAllApps(@NonNull Launcher launcher) {
        // Returns false in every case, since the non-forced path of tryShowDialog never returns
        // true.
        if (launcher.isOverlayOpen() || !shouldShowRateUs()) {
            return false;
        }
        this.trigger = RateUsTrigger.LEAVE_ALL_APPS;
        return tryShowDialog(launcher, false);
    }

    /**
     * Logs the home event only when a dialog was actually open.
     */
    public void dismissOnHome() {
        if (dismissDialog()) {
            EventTracker.logEvent(LauncherApplication.getInstance(), "rate_us_dialog", "btn_system_home", "click", null);
        }
    }

    private boolean dismissDialog() {
        if (this.dialog == null) {
            return false;
        }
        this.dialog.dismiss();
        this.dialog = null;
        return true;
    }

    /**
     * Dismisses only a dialog owned by the given activity, leaving one owned by another activity
     * in place.
     */
    public boolean dismissDialogForActivity(@NonNull Activity activity) {
        if (this.dialog == null || this.dialog.getOwnerActivity() != activity) {
            return false;
        }
        this.dialog.dismiss();
        this.dialog = null;
        return true;
    }

    private boolean readPrefBoolean(@NonNull String key, boolean defaultValue) {
        LauncherApplication application = LauncherApplication.getInstance();
        if (application != null) {
            SharedPreferences prefs = PreferenceHelper.getPreferences(application);
            if (prefs != null) {
                return prefs.getBoolean(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Writes only when the key is absent, so a stored value is never overwritten; apply saves
     * asynchronously.
     */
    private void writePrefBoolean(@NonNull String key, boolean value) {
        LauncherApplication application = LauncherApplication.getInstance();
        if (application != null) {
            SharedPreferences prefs = PreferenceHelper.getPreferences(application);
            if (prefs != null && !prefs.contains(key)) {
                prefs.edit().putBoolean(key, value).apply();
            }
        }
    }

    /**
     * The in-memory value serves as the default, so it is kept when the key is absent or
     * preferences are unavailable.
     */
    public void loadDialogShown() {
        this.dialogShown = readPrefBoolean("rate_us_dialog_showed", this.dialogShown);
    }

    /**
     * Moves the hand down by half the container's height; for a 120 px container it drops 60 px.
     * Each dialog has fresh views, so the shift is not applied twice to one view.
     */
    private void adjustHandPosition() {
        ViewGroup viewGroup = this.starContainer == null ? null : this.starContainer.get();
        if (viewGroup != null) {
            ImageView imageView = this.handImage == null ? null : this.handImage.get();
            if (imageView != null) {
                imageView.setY(imageView.getY() + viewGroup.getHeight() / 2.0F);
            }
        }
    }

    private void setTextSafely(@Nullable TextView textView, @Nullable String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Counts outside 1–5 fall back to the five-star image; a null view or pick changes nothing.
     */
    private void setStarImage(@Nullable AppCompatImageView appCompatImageView, @Nullable StarInfo starInfo) {
        if (appCompatImageView != null && starInfo != null) {
            int count = starInfo.count;
            if (count == 5) {
                appCompatImageView.setImageResource(R.drawable.rate_us_emoji_five_star);
            } else if (count == 4) {
                appCompatImageView.setImageResource(R.drawable.rate_us_emoji_four_star);
            } else if (count == 3) {
                appCompatImageView.setImageResource(R.drawable.rate_us_emoji_three_star);
            } else if (count == 2) {
                appCompatImageView.setImageResource(R.drawable.rate_us_emoji_two_star);
            } else if (count == 1) {
                appCompatImageView.setImageResource(R.drawable.rate_us_emoji_one_star);
            } else {
                appCompatImageView.setImageResource(R.drawable.rate_us_emoji_five_star);
            }
        }
    }

    /**
     * Opens a chooser for an email addressed to the support address from resources, with the
     * resource subject and an empty body.
     */
    @Deprecated
    private void sendFeedbackEmail(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        String emailAddress = resources.getString(R.string.rate_us_support_email_address);
        String subject = resources.getString(R.string.rate_us_support_email_subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Entry points that can open the dialog; value is the string sent as the show event's reason.
     */
    public enum RateUsTrigger {
        SETTING_FEEDBACK_ITEM("setting_feedback_item_clicked"),
        RECOMMEND_FEEDBACK_ITEM("recommend_feedback_item_clicked"),
        LEAVE_ALL_APPS("leave_all_apps");
        
        public String value;

        RateUsTrigger(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}

/*
 * Static helpers that steer the user toward making this app the default home app. They check
 * whether a component is already the default home, pick a settings path by device maker, and save
 * the launch source in preferences. They also build and show several prompt dialogs. Each show
 * method returns early when the app is already default. Otherwise it builds a PriorityDialog with
 * a priority style and inflates a view whose OK button calls setAsDefault. It then passes the
 * dialog to the shared DialogManager, and the methods returning boolean pass back its result.
 * Show, click and dismiss handlers log analytics events through EventTracker.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.launchscreen.setasdefault.view.GuideSetupStepSystemCleanedView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.mc.models.MCSize;

import java.util.concurrent.TimeUnit;

public class DefaultLauncherHelper2 {

    /**
     * Compares the default home against the calling activity's own component name, not a fixed
     * component; isDefaultHomeSet does the same check for a component the caller supplies.
     */
    public static boolean isSetAsDefault(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        ComponentName component = activity.getComponentName();
        return DefaultLauncherHelper.isDefaultHomeActivity(packageManager, component);
    }

    /**
     * Delegates entirely to Analytics2 with the launch source; setAsDefaultLauncher takes this
     * path on Huawei devices.
     */
    public static void launchSystemSettings(@NonNull Context context, String launchSource) {
        Analytics2.openDefaultLauncherSettings(context, launchSource);
    }

    /**
     * Starts the set-as-default tip, then logs the bottom-dialog entry event. setAsDefaultLauncher
     * passes its launch source in as the action and uses this path on all makers other than
     * Huawei, Oppo and Vivo.
     */
    public static void launchDefaultSettings(@NonNull Context context, @NonNull String action, boolean auto) {
        DefaultLauncherHelper.startSetAsDefaultTip(context, action, auto);
        EventTracker.logEvent(
                LauncherApplication.getInstance(),
                "system_set_default_apps_bottom_dialog", "", "enter", null);
    }

    /**
     * Path used on Oppo and Vivo. It opens the home settings, then an instruction overlay that
     * OverlayViewManager hides on its own; a tap on the overlay also removes it.
     */
    public static void openSettingsGuide(@NonNull Context context) {
        DefaultLauncherHelper.openHomeSettings(context);

        // The instruction view clears its own listeners and removes itself from the overlay when
        // tapped, so nothing here needs to keep a reference to it.
        View contentView = createInstructionView(context);
        OverlayViewManager.showAutoDismissHint(context, contentView);
        EventTracker.logEvent(LauncherApplication.getInstance(), "system_set_default_apps_settings", "", "enter", null);
    }

    /**
     * Closes every dialog the shared DialogManager currently holds, including those registered by
     * the show methods below.
     */
    public static void dismissAllDialogs() {
        DialogManager dialogManager = DialogManager.DialogManagerInstance.getInstance();
        dialogManager.dismissAll();
    }

    @Nullable
    public static View createInstructionView(@Nullable final Context context) {
        // With a null context no view is built and null is returned, so callers must be ready to
        // get no overlay.
        if (context == null) {
            return null;
        }
        // Inflated with a null parent and attach set to false, so layout params declared on the
        // XML root are not applied at inflation time.
        final View instructionView = LayoutInflater.from(context).inflate(R.layout.layout_set_default_home_instruction, null, false);
        instructionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the touch and click listeners before removing the view, so a second tap
                // during removal cannot request another removal.
                instructionView.setOnTouchListener(null);
                instructionView.setOnClickListener(null);
                OverlayViewManager.removeOverlay(context, instructionView);
            }
        });
        return instructionView;
    }

    public static @NonNull
    View createRocketView(@NonNull Context context, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener okListener) {
        // Every view lookup below is null-checked, so a layout without one of these views still
        // inflates and only that part is skipped.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_set_as_default_rocket, null);
        TextView tvSize = (TextView) rootView.findViewById(R.id.rocket_boost_complete_cleaned_size);
        TextView tvUnit = (TextView) rootView.findViewById(R.id.rocket_boost_complete_cleaned_unit);
        TextView tvStepOneText1 = (TextView)
                rootView.findViewById(R.id.rocket_boost_complete_step_one_text_select);
        TextView tvStepOneText2 = (TextView)
                rootView.findViewById(R.id.rocket_boost_complete_step_one_text_app_name);
        TextView tvStepTwo = (TextView)
                rootView.findViewById(R.id.rocket_boost_complete_step_two_text);

        View btnCancel = rootView.findViewById(R.id.rate_us_close_btn_hit_area);
        View btnOk = rootView.findViewById(R.id.rocket_boost_complete_ok_btn);

        // One bold span and one builder serve all three text blocks. The builder is emptied before
        // each block, so earlier text never leaks into the next one.
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        StringBuilder stringBuilder = new StringBuilder();
        if (tvStepOneText1 != null) {
            String select = context.getResources().
                    getString(R.string.select);
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append(" ").append(select).append(" ");

            // Worked case: with select = "Select" the text is " Select \" ", start = 8 and end =
            // 10, so only the opening quote and the space after it are bold.
            int start = stringBuilder.length();
            stringBuilder.append("\"").append(" ");
            int end = stringBuilder.length();

            Spannable stepOneText = new SpannableString(stringBuilder.toString());
            stepOneText.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvStepOneText1.setText(stepOneText, TextView.BufferType.SPANNABLE);
        }

        if (tvStepOneText2 != null) {
            String appName = context.getResources().getString(com.obtetix.lib.cw.R.string.app_name);
            stringBuilder.delete(0, stringBuilder.length());
            // Continues the quoted phrase from the first line without bold: an app name Foo gives
            // ' Foo"', which closes the quote opened above.
            stringBuilder.append(" ").append(appName).append("\"");
            tvStepOneText2.setText(stringBuilder.toString());
        }

        if (tvStepTwo != null) {
            String click = context.getResources().getString(R.string.click);
            String always = context.getResources().getString(R.string.always);
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append(" ").append(click).append(" ");
            // Worked case: with click = "Click" and always = "Always" the text is ' Click
            // "Always"', start = 7 and end = 15, so the word and both of its quotes are bold.
            int start = stringBuilder.length();
            stringBuilder.append("\"").append(always).append("\"");
            int end = stringBuilder.length();
            Spannable stepOneText = new SpannableString(stringBuilder.toString());
            stepOneText.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStepTwo.setText(stepOneText, TextView.BufferType.SPANNABLE);
        }

        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
        }

        if (btnOk != null) {
            btnOk.setOnClickListener(okListener);
        }

        // Formats the size freed by the last boost into separate value and unit strings. When
        // MCSize returns null, both size views keep whatever text the layout gives them.
        MCSize size = MCSize.getSize(DeviceMetrics.getLastBoostFreedSize());

        if (size != null) {
            if (tvSize != null) {
                tvSize.setText(size.value);
            }
            if (tvUnit != null) {
                tvUnit.setText(size.unit);
            }
        }
        return rootView;
    }

    public static @NonNull
    View createSmallRocketView(@NonNull Context context, @Nullable View.OnClickListener cancelListener, @Nullable View.OnClickListener okListener) {
        // A smaller variant with only the two buttons and one formatted description line; every
        // lookup is null-checked here as well.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_set_as_default_rocket_small, null);
        View btnCancel = rootView.findViewById(R.id.rate_us_close_btn_hit_area);
        View btnOk = rootView.findViewById(R.id.rocket_boost_complete_ok_btn);
        TextView tvDescription = (TextView) rootView.findViewById(R.id.small_rocket_description);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
        }

        if (btnOk != null) {
            btnOk.setOnClickListener(okListener);
        }
        if (tvDescription != null) {
            // The description is a format string resource whose single argument is the app name
            // from the shared library's resources.
            tvDescription.setText(context.getString(R.string.set_as_default_small_rocket_description, context.getString(com.obtetix.lib.cw.R.string.app_name)));
        }
        return rootView;
    }

    public static @NonNull
    View createTryAgainView(@NonNull Context context, @Nullable View.OnClickListener tryAgainListener, @Nullable View.OnClickListener cancelListener) {
        // Wires only the two buttons. showTryAgainDialog looks up the finger, icon, check mark and
        // mask views itself to run its animations.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_set_as_default_try_again, null);
        View btnTryAgain = rootView.findViewById(R.id.try_again_btn);
        View btnCancel = rootView.findViewById(R.id.cancel_btn);

        if (btnTryAgain != null) {
            btnTryAgain.setOnClickListener(tryAgainListener);
        }

        if (btnCancel != null) {
            btnCancel.setOnClickListener(cancelListener);
        }
        return rootView;
    }

    public static boolean isDefaultHomeSet(@NonNull Context context, @NonNull ComponentName selfComp) {
        return DefaultLauncherHelper.isDefaultHomeActivity(context.getPackageManager(), selfComp);
    }

    /**
     * Same as setAsDefaultLauncher with auto set to false; every dialog button in this class goes
     * through it.
     */
    public static void setAsDefault(@NonNull Context context, @NonNull String launchSource) {
        setAsDefaultLauncher(context, launchSource, false);
    }

    public static void setAsDefaultLauncher(@NonNull Context context, @NonNull String launchSource, boolean auto) {
        // Picks the settings path by device maker. Huawei goes to system settings through
        // Analytics2, Oppo and Vivo get home settings plus the instruction overlay, and all others
        // get the default tip.
        if (NavBarUtils.isHuawei()) {
            launchSystemSettings(context, launchSource);
        } else if (NavBarUtils.isOppo() || NavBarUtils.isVivo()) {
            openSettingsGuide(context);
        } else {
            launchDefaultSettings(context, launchSource, auto);
        }
        // Runs after whichever branch was taken, so each request overwrites the stored source with
        // the latest one.
        saveLaunchSource(context, launchSource);
    }

    public static void saveLaunchSource(@NonNull Context context, @NonNull String launchSource) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in this process already sees the new source.
        PreferenceHelper.getPreferences(context).edit().putString("sp_set_as_default_launcher_by", launchSource).apply();
    }

    /**
     * Shows the guide dialog unless the launcher is already default. Unlike the other show
     * methods, it reports nothing back. In the first-boost flow, closing by either button also
     * marks the boost after setup as done.
     */
    public static void showCleanedGuideDialog(@NonNull Activity activity, @NonNull String dialogTag, final boolean byFirstBoost, @NonNull final String launchSource) {
        // Already default: nothing is inflated or logged, and the caller gets no sign that the
        // dialog was skipped.
        if (isSetAsDefault(activity)) {
            return;
        }
        final PriorityDialog dialog = DialogFactory.createTransparentDialog(activity);

        View view = LayoutInflater.from(activity).
                inflate(R.layout.view_guide_setup_system_cleaned, null, false);
        // The priority style is set before the dialog is passed to DialogManager, which receives
        // it only at the end of this method.
        dialog.setPriority(DialogStyle.SetAsDefaultCustomizeView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The entry event is logged only for the first-boost flow; other callers show this
                // dialog silently.
                if (byFirstBoost) {
                    EventTracker.logEvent(LauncherApplication.getInstance(),
                            "set_as_default_by_first_boost_customize_window", "", "enter", null);
                }
            }
        });
        final GuideSetupStepSystemCleanedView guideSetupStepSystemCleanedView =
                (GuideSetupStepSystemCleanedView) view.findViewById(R.id.guide_setup_system_cleaned);
        guideSetupStepSystemCleanedView.setByFirstBoost(byFirstBoost);
        guideSetupStepSystemCleanedView.setOnButtonClickedListener(new GuideSetupStepSystemCleanedView.OnButtonClickedListener() {
            @Override
            public void onCloseClicked(@NotNull Context context) {
                dismissDialog(context);
            }

            @Override
            public void onConfirmClicked(@NotNull Context context) {
                // Starts the set-as-default flow with the caller's launch source before the dialog
                // is closed.
                DefaultLauncherHelper2.setAsDefault(context, launchSource);
                dismissDialog(context);
            }

            // Only the two buttons call this; no dismiss listener is set, so back-press or
            // outside-tap dismissal leaves the boost-after-setup flag unchanged.
            private void dismissDialog(@NonNull Context context) {
                dialog.dismiss();
                if (byFirstBoost) {
                    MiscPreferences.getInstance().setBoostAfterSetupComplete(true);
                }
            }
        });

        if (byFirstBoost) {
            // Applied after the flag and listener are set on the guide view, and before the view
            // becomes dialog content.
            guideSetupStepSystemCleanedView.applyFirstBoostState();
        }
        view.setTag(dialogTag);
        dialog.setContentView(view);
        final DialogManager dialogManager = DialogManager.DialogManagerInstance.getInstance();
        dialogManager.show(dialog);
    }

    /**
     * Returns false at once when the app is already default; otherwise returns whatever
     * DialogManager.show reports.
     */
    public static boolean showTryAgainDialog(@NonNull final Activity activity,
                                             @Nullable final Runnable okListener,
                                             @Nullable final DialogInterface.OnDismissListener dismissListener,
                                             @NonNull final String launchTag) {
        if (isSetAsDefault(activity)) {
            return false;
        }
        final PriorityDialog dialog = DialogFactory.createTransparentFullscreenDialog(activity);
        dialog.setPriority(DialogStyle.SetAsDefaultNextTime);
        View.OnClickListener mCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so any cancel handling runs as well; the dismiss
                // listener set below still fires and logs the dismiss event.
                dialog.cancel();
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_try_again",
                        "btn_cancel",
                        "click", null);
            }
        };

        View.OnClickListener mTryAgainListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's okListener runs before the dialog is cancelled and before the
                // set-as-default flow starts with launchTag.
                if (okListener != null) {
                    okListener.run();
                }
                dialog.cancel();
                DefaultLauncherHelper2.setAsDefault(activity, launchTag);
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_try_again",
                        "btn_try_again",
                        "click",
                        null);
            }
        };
        View contentView = createTryAgainView(activity, mTryAgainListener, mCancelListener);

        dialog.setContentView(contentView);

        // These lookups search the view already set as content. Each may be null, and every
        // animation step checks for that before touching its view.
        final View finger = contentView.findViewById(R.id.finger);
        final View mAppIcon = contentView.findViewById(R.id.app_icon);
        final View mCheckMark = contentView.findViewById(com.obtetix.lib.cw.R.id.check_mark);
        final View mMask = contentView.findViewById(R.id.ripple_mask);
        final View btnTryAgain = contentView.findViewById(R.id.try_again_btn);
        // The same scale animation is loaded twice so the check mark and the app icon each run
        // their own instance and keep separate listeners.
        final Animation fingerSlideUp = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.slide_up);
        final Animation scaleUpCheck = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.fade_in_and_scale_up);
        final Animation scaleUpAppIcon = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.fade_in_and_scale_up);
        // Looping chain: the finger slides up, then the check mark and icon scale in. When the
        // check mark finishes, the finger slide is scheduled again one second later, so the
        // sequence repeats while the dialog is open.
        if (finger != null) {
            fingerSlideUp.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Makes the finger visible each time its slide starts, including the delayed
                    // repeats.
                    finger.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mCheckMark != null && scaleUpCheck != null) {
                        mCheckMark.startAnimation(scaleUpCheck);
                    }

                    if (mAppIcon != null && scaleUpAppIcon != null) {
                        mAppIcon.startAnimation(scaleUpAppIcon);
                    }
                }
            });
        }

        if (mCheckMark != null) {
            scaleUpCheck.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // reset clears the finished state, and the start time is set to now plus 1000
                    // ms. So if the check mark ends at time T, the finger slides again at T +
                    // 1000.
                    if (finger != null && fingerSlideUp != null) {
                        fingerSlideUp.reset();
                        fingerSlideUp.setStartTime(AnimationUtils.currentAnimationTimeMillis() + TimeUnit.SECONDS.toMillis(1));
                        finger.setAnimation(fingerSlideUp);
                    }

                    if (mCheckMark != null) {
                        mCheckMark.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        if (mAppIcon != null) {
            scaleUpAppIcon.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAppIcon != null) {
                        mAppIcon.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // Animations and the show event start when the dialog appears, not when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (finger != null && fingerSlideUp != null) {
                    finger.startAnimation(fingerSlideUp);
                }

                if (mMask != null && btnTryAgain != null) {
                    // The mask moves right by the button's width plus its own, starting from its
                    // current position with no vertical movement. For example, a 300 px button and
                    // a 40 px mask give a 340 px slide.
                    final int maskWidth = btnTryAgain.getWidth() + mMask.getWidth();
                    Animation mMaskAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                            Animation.ABSOLUTE, maskWidth,
                            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
                    // A repeat count of 0 means the mask makes a single sweep each time the dialog
                    // is shown.
                    mMaskAnim.setRepeatCount(0);
                    mMaskAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The mask is hidden once its sweep ends, so it does not stay visible
                            // at its end position.
                            mMask.setVisibility(View.INVISIBLE);
                        }
                    });
                    // The sweep duration comes from an integer resource, so it can be tuned
                    // without changing this code.
                    mMaskAnim.setDuration(mMask.getResources().getInteger(R.integer.set_as_default_try_again_animation_duration));
                    mMask.setVisibility(View.VISIBLE);
                    mMask.startAnimation(mMaskAnim);
                }
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_try_again", "", "show", null);
            }
        });
        // Resets all three chain animations before forwarding to the caller's dismiss listener and
        // logging the dismiss event.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (fingerSlideUp != null) {
                    fingerSlideUp.reset();
                }

                if (scaleUpCheck != null) {
                    scaleUpCheck.reset();
                }

                if (scaleUpAppIcon != null) {
                    scaleUpAppIcon.reset();
                }

                if (dismissListener != null) {
                    dismissListener.onDismiss(di);
                }
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_try_again", "", "dismiss", null);
            }
        });

        final DialogManager dialogManager = DialogManager.DialogManagerInstance.getInstance();
        return dialogManager.show(dialog);
    }

    /**
     * Returns false when the app is already default; otherwise returns DialogManager's result for
     * showing the dialog.
     */
    public static boolean showBigRocketDialog(@NonNull final Activity activity,
                                              @Nullable final Runnable setAsDefault,
                                              @NonNull final String tag) {
        if (isSetAsDefault(activity)) {
            return false;
        }
        // Built as a cancelable full-screen dialog, so the user can dismiss it without pressing
        // either button.
        final PriorityDialog dialog = DialogFactory.createCancelableFullscreenDialog(activity);
        dialog.setPriority(DialogStyle.SetAsDefaultBigRocket);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_by_first_boost_customize_window",
                        "",
                        "dismiss", null);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_by_first_boost_customize_window",
                        "",
                        "enter", null);
            }
        });
        // Both buttons cancel the dialog and log their click; only OK also starts the
        // set-as-default flow with the caller's tag.
        final View view = createRocketView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_by_first_boost_customize_window",
                        "btn_cancel",
                        "click", null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                DefaultLauncherHelper2.setAsDefault(activity, tag);
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_by_first_boost_customize_window",
                        "btn_ok",
                        "click", null);
            }
        });
        dialog.setContentView(view);
        // Runs on every dismissal, whether by OK, cancel or back-press. The caller's setAsDefault
        // runnable therefore runs whether or not the user chose OK.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (setAsDefault != null) {
                    setAsDefault.run();
                }
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_by_first_boost_customize_window",
                        "",
                        "dismiss", null);
            }
        });
        final DialogManager dialogManager = DialogManager.DialogManagerInstance.getInstance();
        return dialogManager.show(dialog);
    }

    /**
     * transparent picks the transparent dialog; otherwise a non-cancelable dialog is built, so the
     * user must use a button to leave it.
     */
    public static boolean showSmallRocketDialog(@NonNull final Activity activity,
                                                @NonNull final EventParams.EventParamsBuilder builder,
                                                @NonNull final String launchType,
                                                @Nullable final DismissCallback dismissCallback,
                                                boolean transparent) {
        if (isSetAsDefault(activity)) {
            return false;
        }

        final PriorityDialog dialog;
        if (transparent) {
            dialog = DialogFactory.createTransparentDialog(activity);
        } else {
            dialog = DialogFactory.createNonCancelableDialog(activity);
        }

        dialog.setPriority(DialogStyle.SetAsDefaultSmallRocket);
        // Writes launch_type into the caller's builder, so the caller's bundle changes and every
        // event below carries the launch type.
        builder.put("launch_type", launchType);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_small_rocket", "", "dismiss", builder.getBundle());
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_small_rocket", "", "show", builder.getBundle());
            }
        });
        final View view = createSmallRocketView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_small_rocket", "btn_cancel", "click", builder.getBundle());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Derives the stored source from launch_type. A value home becomes
                // small_rocket_view_button_home, and an empty or absent value falls back to
                // small_rocket_view_button.
                String launchTag = null;
                if (builder.getBundle().containsKey("launch_type")) {
                    launchTag = builder.getBundle().getString("launch_type");
                }

                if (!TextUtils.isEmpty(launchTag)) {
                    launchTag = String.format(
                            "%1$s_%2$s",
                            "small_rocket_view_button",
                            launchTag);
                } else {
                    launchTag = "small_rocket_view_button";
                }
                DefaultLauncherHelper2.setAsDefault(activity, launchTag);
                EventTracker.logEvent(
                        LauncherApplication.getInstance(),
                        "set_as_default_small_rocket", "btn_ok", "click", builder.getBundle());
            }
        });
        dialog.setContentView(view);
        final DialogManager dialogManager = DialogManager.DialogManagerInstance.getInstance();
        return dialogManager.show(dialog);
    }

    /**
     * No-argument callback that showSmallRocketDialog calls on every dismissal, before it logs the
     * dismiss event.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}

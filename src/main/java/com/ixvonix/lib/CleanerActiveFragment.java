/*
 * A fragment that shows a notification-cleaner preview and plays a chained animation once its
 * views are bound. Subclasses supply a title and subtitle, and may override the layout, the
 * background colour and a flag. onViewCreated finds the views and stores them in public fields,
 * wires the back and cleaner buttons to a weakly held listener, and then starts
 * playCleanAnimation. The animation steps pass control through animation listeners and a Handler
 * that share blockIndex and starIndex. onDestroyView removes the Handler's pending posts, and
 * onResume asks PermissionHelper to hide its access guide.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class CleanerActiveFragment extends Fragment {
    /**
     * The preview scales from 1 up to 1.5 and later back down to 1.
     */
    public static final float SCALE_UP_FACTOR = 1.5f;

    /**
     * Held weakly so the fragment does not keep the listener alive. Each click reads it again and
     * does nothing if it is null or has been cleared.
     */
    @Nullable
    public WeakReference<CleanerActionListener> listenerRef = null;

    //Preview Views
    public ImageView[] previewBlocks;
    public ImageView[] notificationIcons;
    public ImageView cartoonView;
    public ImageView[] starViews;
    public View previewView;
    public TextView previewMessage;
    public View cleanedMessageContainer;
    public TextView cleanedNumberText;
    public TextView guideMessage;

    /**
     * All durations and delays below are milliseconds, as passed to setDuration and postDelayed.
     */
    public static final int SHRINK_DURATION = 300;
    /**
     * The wait before the first block step and between block steps. It must stay longer than
     * SHRINK_DURATION, because blockIndex only advances when an icon's shrink ends.
     */
    public static final int STEP_DELAY = 700;
    public static final int SCALE_OUT_DURATION = 800;
    public static final int SCALE_IN_DURATION = 800;
    public static final int FADE_IN_DURATION = 800;
    public static final int FIRST_SCALE_DURATION = 200;
    /**
     * The spacing between star reveals, including the wait before the first one.
     */
    public static final int BLOCK_DELAY = 450;


    public interface CleanerActionListener {
        void onBackClick();
        void onNotificationCleanerClick();
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.nc_fragment_active_nc;
    }

    @NonNull
    public abstract String getTitle();

    @NonNull
    public abstract String getSubtitle();

    public boolean isNotificationCleanEnabled() {
        return false;
    }

    @ColorRes
    public int getBackgroundColorRes() {
        // -1 means "keep the layout's background"; onCreateView applies only values greater than
        // 0.
        return -1;
    }

    public void setActionListener(@Nullable CleanerActionListener listener) {
        // Replaces any earlier listener. Passing null stores a reference whose get() returns null,
        // so clicks do nothing.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(getLayoutResId(), container, false);

        int bgColorRes = getBackgroundColorRes();
        if (bgColorRes > 0) {
            View root = view.findViewById(R.id.nc_active_root);
            if (root != null) {
                root.setBackgroundColor(getContext().getResources().getColor(bgColorRes));
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The handler is still null if the view was never created.
        if (handler != null) {
            // Drops every pending block and star runnable, so none of them touches views after
            // they are destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionHelper.getInstance().hideAccessGuide(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new handler on the thread creating the view, which is the one playCleanAnimation and
        // onDestroyView use.
        handler = new Handler();

        previewView = view.findViewById(R.id.nc_preview);
        previewMessage = (TextView)view.findViewById(R.id.nc_preview_message);
        cleanedMessageContainer = view.findViewById(R.id.nc_preview_cleaned_message_container);
        cleanedNumberText = (TextView) view.findViewById(R.id.nc_preview_cleaned_number);

        previewBlocks = new ImageView[4];
        previewBlocks[0] = (ImageView) view.findViewById(R.id.nc_preview_block_1);
        previewBlocks[1] = (ImageView) view.findViewById(R.id.nc_preview_block_2);
        previewBlocks[2] = (ImageView) view.findViewById(R.id.nc_preview_block_3);
        previewBlocks[3] = (ImageView) view.findViewById(R.id.nc_preview_block_4);

        notificationIcons = new ImageView[4];
        notificationIcons[0] = (ImageView) view.findViewById(R.id.nc_notification_msg_flight);
        notificationIcons[1] = (ImageView) view.findViewById(R.id.nc_notification_msg_text);
        notificationIcons[2] = (ImageView) view.findViewById(R.id.nc_notification_msg_monster);
        notificationIcons[3] = (ImageView) view.findViewById(R.id.nc_notification_msg_cart);

        cartoonView = (ImageView)view.findViewById(R.id.nc_notification_cartoon);


        starViews = new ImageView[4];
        starViews[0] = (ImageView) view.findViewById(R.id.nc_notification_star_1);
        starViews[1] = (ImageView) view.findViewById(R.id.nc_notification_star_2);
        starViews[2] = (ImageView) view.findViewById(R.id.nc_notification_star_3);
        starViews[3] = (ImageView) view.findViewById(R.id.nc_notification_star_4);

        guideMessage = (TextView)view.findViewById(R.id.nc_guide_msg);

        View backButton = view.findViewById(R.id.nc_back_btn);
        View cleanerButton = view.findViewById(R.id.nc_active_notification_cleaner);
        ImageView appIcon = (ImageView)view.findViewById(R.id.nc_preview_app_icon);
        if (appIcon != null) {
            appIcon.setBackgroundResource(AppInfoProvider.getAppIconRes());
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is resolved at click time, so a listener set after the view was
                    // created still receives clicks.
                    CleanerActionListener listener = listenerRef == null ? null : listenerRef.get();
                    if (listener != null) {
                        listener.onBackClick();
                    }
                }
            });
        }

        if (cleanerButton != null) {
            cleanerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CleanerActionListener listener = listenerRef == null ? null : listenerRef.get();
                    if (listener != null) {
                        listener.onNotificationCleanerClick();
                    }
                }
            });
        }

        // The full sequence plays again each time the view is recreated.
        playCleanAnimation();
    }


    // ####################################################
    // ######## Animations                         ########
    // ####################################################

   public int blockIndex;
    /**
     * Shared step counters. blockIndex is reset when previewGrow ends and advanced in iconShrink's
     * end callback. starIndex is reset when the cartoon finishes appearing and advanced by
     * starRunnable.
     */
    public int starIndex;
    public Handler handler;

    /**
     * The steps are built in reverse so each one exists before an earlier step refers to it.
     * Timeline: fade-in 0–800 ms, grow 800–1600 ms, then block steps at 2300, 3000, 3700 and 4400
     * ms. At 5100 ms blockIndex is 4, so the shrink runs until 5900 ms, the cartoon grows until
     * 6100 ms, and the stars appear at 6550, 7000, 7450 and 7900 ms.
     */
    private void playCleanAnimation() {
        //3. The cartoon appears, then the stars show one by one.
        final Animation cartoonAppear = new ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the cartoon at full scale once the animation ends.
        cartoonAppear.setFillAfter(true);
        cartoonAppear.setInterpolator(new AccelerateInterpolator());
        cartoonAppear.setDuration(FIRST_SCALE_DURATION);
        cartoonAppear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The cartoon is made visible only when its scale-up begins.
                cartoonView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Show star animation
                starIndex = 0;
                // Shows the star at starIndex, then reposts itself while stars remain, so all four
                // appear BLOCK_DELAY apart.
                final Runnable starRunnable = new Runnable() {
                    @Override
                    public void run() {
                        starViews[starIndex++].setVisibility(View.VISIBLE);
                        if (starIndex < starViews.length) {
                            handler.postDelayed(this, BLOCK_DELAY);
                        }
                    }
                };
                handler.postDelayed(starRunnable, BLOCK_DELAY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final Runnable startCartoonRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs from 1.5 back to 1, which matches where previewGrow's fill-after left the
                // preview, so there is no jump.
                final Animation previewShrink = new ScaleAnimation(
                        SCALE_UP_FACTOR, 1f, SCALE_UP_FACTOR, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                previewShrink.setFillAfter(true);
                previewShrink.setDuration(SCALE_OUT_DURATION);
                previewShrink.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cartoonView.startAnimation(cartoonAppear);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                previewView.startAnimation(previewShrink);
            }
        };

        //2. All notification msg vanished.
        Animation iconShrink = new ScaleAnimation(
                1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Holds the icon at zero scale until the end callback hides it.
        iconShrink.setFillAfter(true);
        iconShrink.setInterpolator(new AccelerateInterpolator());
        iconShrink.setDuration(SHRINK_DURATION);
        // One Animation instance is reused for all four icons in turn. This works because each
        // shrink (300 ms) ends before the next step starts (700 ms later).
        iconShrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the icon that just shrank and clears its animation before moving on. The
                // index advances here rather than in blockRunnable.
                notificationIcons[blockIndex].setVisibility(View.GONE);
                notificationIcons[blockIndex++].clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //Hide the notification icons one by one and count the cleaned messages.
        final Runnable blockRunnable = new Runnable() {
            @Override
            public void run() {
                // The bound comes from previewBlocks but also indexes notificationIcons, which
                // relies on both arrays having four entries.
                if (blockIndex < previewBlocks.length) {
                    notificationIcons[blockIndex].startAnimation(iconShrink);
                    previewBlocks[blockIndex].setVisibility(View.VISIBLE);
                    // Shows counts 1 to 4 as blocks 0 to 3 appear.
                    cleanedNumberText.setText(""+(blockIndex+1));
                    handler.postDelayed(this, STEP_DELAY);
                } else {
                    // Runs directly on the handler's thread instead of being posted again.
                    startCartoonRunnable.run();
                }
            }
        };

        //1. The preview view scale in and out
        Animation previewGrow = new ScaleAnimation(
                1f, SCALE_UP_FACTOR, 1f, SCALE_UP_FACTOR,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        previewGrow.setFillAfter(true);
        previewGrow.setDuration(SCALE_IN_DURATION);
        previewGrow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Fades the preview message out over 800 ms while the preview grows.
                Animation alphaAnim = new AlphaAnimation(1f, 0f);
                alphaAnim.setInterpolator(new AccelerateInterpolator());
                alphaAnim.setDuration(SCALE_OUT_DURATION);
                alphaAnim.setFillAfter(true);
                previewMessage.startAnimation(alphaAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting here makes a new run of the chain start again from the first icon.
                blockIndex = 0;
                previewMessage.setVisibility(View.GONE);
                cleanedMessageContainer.setVisibility(View.VISIBLE);

                handler.postDelayed(blockRunnable, STEP_DELAY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the guide message in. When it ends, the chain moves on to the preview grow.
        Animation previewAlpha = new AlphaAnimation(0f, 1f);
        previewAlpha.setInterpolator(new AccelerateInterpolator());
        previewAlpha.setDuration(FADE_IN_DURATION);
        previewAlpha.setFillAfter(true);
        previewAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                previewView.startAnimation(previewGrow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //The guide message fade in starts the whole chain.
        guideMessage.startAnimation(previewAlpha);
    }
}

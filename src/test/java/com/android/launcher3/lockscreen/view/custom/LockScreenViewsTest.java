package com.android.launcher3.lockscreen.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenViewsTest {

    @Test
    public void unlockGuideSwingsArrowUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnLockGuideView guide = new UnLockGuideView(activity);
        activity.setContentView(guide);
        guide.inflateTips();
        ImageView tipArrow = guide.findViewById(R.id.iv_unlock_tip_arrow);
        assertTrue(tipArrow.getBackground() instanceof AnimationDrawable);

        View arrow = guide.findViewById(R.id.img_unlock_arrow);
        guide.startArrowAnimation();
        // The first swing 2 s after start, then one every 3 s, until stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, shadowOf(arrow).getAnimations().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shadowOf(arrow).getAnimations().size());
        assertTrue(shadowOf(arrow).getAnimations().get(0) instanceof TranslateAnimation);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, shadowOf(arrow).getAnimations().size());
        guide.stopArrowAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(2, shadowOf(arrow).getAnimations().size());

        guide.hideTips();
        assertEquals(View.GONE, ((View) tipArrow.getParent()).getVisibility());
    }

    @Test
    public void imageWithASourceAttributeInflates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccelerometerImageView image = new AccelerometerImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/ic_notification_small_icon").build());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void tiltScrollsWideImageToTheTiltedBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AccelerometerImageView image = new AccelerometerImageView(activity);
        root.addView(image, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(root);
        final int[] finished = {Integer.MIN_VALUE};
        image.setOnScrollListener(new AccelerometerImageView.AccelerometerScrollListener() {
            @Override public void onScrollProgress(int x, int y, float progress) { }

            @Override public void onScrollFinished(int x, int y) { finished[0] = x; }

            @Override public void onImageChanged() { }
        });
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 300);
        shadowOf(Looper.getMainLooper()).idle();
        // 800 px wide at scale 1 in a 400 px view: half the overhang less a 1 dp margin.
        int edge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics());
        int maxScroll = (800 - 400) / 2 - edge;

        image.onTilt(20f);
        for (int i = 0; i < 300 && finished[0] == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            image.computeScroll();
        }
        assertEquals(maxScroll, image.getScrollX());
        assertEquals(maxScroll, finished[0]);

        finished[0] = Integer.MIN_VALUE;
        image.onTilt(-40f);
        image.onTilt(-40f);
        for (int i = 0; i < 300 && finished[0] == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            image.computeScroll();
        }
        assertEquals(-maxScroll, image.getScrollX());
    }
}

package com.obtetix.lib.cw.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.obtetix.lib.cw.R;

/**
 * Button that sweeps a bitmap across its face on a repeating cycle. left is the bitmap's x offset.
 * It starts at minus the bitmap width, so nothing shows until the first sweep moves it.
 */
public class CWFlashButton extends AppCompatButton {
    public float left;
    public Bitmap flashBgBitmap;
    public Paint mPaint;
    public ValueAnimator mFlashAnimator;
    public boolean isAnimRunning;

    public float slideDistance;

    /**
     * -1 is the value of ValueAnimator.INFINITE. It is copied into the animator only in
     * startAnimation, so changing it has no effect on an animator that is already running.
     */
    public int repeatCount = ValueAnimator.INFINITE;

    public CWFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.mg);
        flashBgBitmap = drawableToBitmap(drawable);
        left = -flashBgBitmap.getWidth();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it renders once at intrinsic
     * size, and Bitmap.createBitmap throws if that width or height is not positive.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Only fully opaque drawables get RGB_565; any transparency needs ARGB_8888 to keep alpha.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startAnimation() {
        isAnimRunning = true;

        if (mFlashAnimator != null) {
            mFlashAnimator.cancel();
        }
        mFlashAnimator = ValueAnimator.ofFloat(0, 1);
        mFlashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The flash crosses the button during the first 30% of each cycle, then rests off-screen
                if(animation.getAnimatedFraction() < 0.3f) {
                    // The sweep covers 90% of slideDistance. With w=300 and a 60px bitmap,
                    // slideDistance is 420 and left runs from -60 to about 318, which is past the
                    // right edge.
                    left = -flashBgBitmap.getWidth() + (slideDistance) * animation.getAnimatedFraction() * 3;
                    // Frames after 30% of the cycle do not redraw, so left keeps its last sweep
                    // value until the next cycle restarts at fraction 0.
                    invalidate();
                }
            }
        });

        mFlashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The loop checks isAnimRunning only at cycle boundaries, so clearing it stops the
                // animation after the current cycle, not mid-sweep.
                if(!isAnimRunning) {
                    animation.cancel();
                }
            }
        });
        mFlashAnimator.setRepeatCount(repeatCount);
        mFlashAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Each 1450 ms cycle is linear: about 435 ms of sweep, then about 1015 ms of pause.
        mFlashAnimator.setDuration(1450L).setInterpolator(new LinearInterpolator());
        mFlashAnimator.start();
    }

    public void endAnimation() {
        if (mFlashAnimator != null && mFlashAnimator.isRunning()) {
            mFlashAnimator.cancel();
            mFlashAnimator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the button's own content, so the bitmap overlays the text. It is placed at
        // y=0 and is not scaled to the button height.
        canvas.drawBitmap(flashBgBitmap, left, 0, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Total travel is the button width plus one bitmap width on each side. Zero sizes are
            // ignored, and slideDistance stays 0 until a real size arrives, which keeps the bitmap
            // parked off the left edge.
            slideDistance = w + flashBgBitmap.getWidth() * 2;
        }
    }
}

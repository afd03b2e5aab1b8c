/*
 * Scrolls an image sideways inside the view as the device tilts. After an image is set, a posted
 * Runnable scales the bitmap to the view height and derives the symmetric bounds
 * minScrollX..maxScrollX. Until then imageWidth is 0 and no fling starts. Each onTilt call smooths
 * the tilt into the TiltScroller and may start a fling toward a bound. computeScroll then moves
 * the view's scroll from the scroller on each draw, and finishScroll reports the final position
 * once the scroller stops. needsScrollUpdate ties these steps together, so a finish is reported
 * only after a tilt.
 */
package com.android.launcher3.lockscreen.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.TiltScroller;

public class AccelerometerImageView extends ImageView {
    
    private AccelerometerScrollListener scrollListener;

    /**
     * 1dp in pixels, kept as margin at each edge.
     */
    private int edgeMarginPx;

    /**
     * Bitmap width after scaling to the view height; 0 means bounds are not yet computed, which
     * blocks flings in updateScroll.
     */
    private int imageWidth;
    
    /**
     * Enable or disable scroll.
     */
    private boolean scrollingEnabled = true;

    /**
     * Use for check scroll is changed or not
     */
    private boolean needsScrollUpdate;

    /**
     * Main view scroller.
     */
    private TiltScroller scroller;

    /**
     * Scroll max amount
     */
    private int maxScrollX;

    /**
     * Scroll min amount
     */
    private int minScrollX;

    private float sensitivity;

    public AccelerometerImageView(Context context) {
        super(context);
        init();
    }

    public AccelerometerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccelerometerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        edgeMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());

        scroller = new TiltScroller(getContext());

        // Denser screens use a smaller divisor for the tilt
        if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            sensitivity = 16f;
        } else {
            sensitivity = 20f;
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);

        // Zeroing imageWidth blocks flings until the posted Runnable below has computed bounds for
        // the new image; scroller can be null here when the ImageView constructor sets an image
        // before init runs.
        imageWidth = 0;
        if (scroller != null) {
            scroller.reset();
        }
        if (drawable instanceof BitmapDrawable) {
            // Posted so the view's height and width are read on a later turn of the message loop
            // rather than now, when the view may not be laid out yet.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        
                        int drawableHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
                        float scale = getHeight() / (float) drawableHeight;
                        imageWidth = (int) (((BitmapDrawable) drawable).getBitmap().getWidth() * scale);
                        // Example: a 1080x1920 view and a 1500x2000 bitmap give scale 0.96 and
                        // imageWidth 1440. Then (1440 - 1080) / 2 = 180, minus a 3 px margin gives
                        // maxScrollX 177 and minScrollX -177. An image narrower than the view
                        // gives 0, so it cannot scroll.
                        maxScrollX = Math.max(0, ((imageWidth - getWidth()) / 2) - edgeMarginPx);
                        minScrollX = -maxScrollX;
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Fail to setImageDrawable", e));
                    }
                }
            });
        }
        
        if (scrollListener != null) {
            scrollListener.onImageChanged();
        }
    }
    
    @Override
    public void setImageBitmap(final Bitmap bitmap)
    {
        if( bitmap != null )
        {
            // Calls super directly, bypassing this class's setImageDrawable, so the reset, the
            // bounds and the listener call are repeated here.
            super.setImageDrawable( new BitmapDrawable( getResources(), bitmap ) );

            imageWidth = 0;
            scroller.reset();
            
            post(new Runnable() {
                @Override
                public void run() {
                    int scaleHeight = bitmap.getHeight();
                    float scale = getHeight() / (float) scaleHeight;
                    imageWidth = (int) (bitmap.getWidth() * scale);
                    maxScrollX = Math.max(0, ((imageWidth - getWidth()) / 2) - edgeMarginPx);
                    minScrollX = -maxScrollX;
                }
            });

            if (scrollListener != null) {
                scrollListener.onImageChanged();
            }
        }
        
        else {
            // A null bitmap leaves the current image in place and is only recorded.
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("set image to AccelerometerImageView with null Bitmap"));
        }
    }
    
    /**
     * Perform a scroll +/-x given accelerometer's tilt (roll)
     *
     * @param tilt Tilt value (roll)
     */
    public void onTilt(float tilt) {
        if (scrollingEnabled) {
            updateScroll(tilt);
            invalidate();
        }
    }
    
    /**
     * Example: tilt 1.5 becomes 1.0, times 0.4712389 gives about 0.471, and the sine of that is
     * about 0.454.
     */
    float applySineCurve(float tilt)
    {
        float baseAmplitude = 0.4712389167638204f;
        
        // Maps the tilt onto a sine curve
        
        tilt -= 0.5; // Make the position of the inflection more centered
        
        float point = tilt * baseAmplitude;
        
        return (float) Math.sin( point );
    }

    /**
     * This method will check if value changes before call scroller to detect and change view position
     * @param tilt Tilt value
     */
    void updateScroll(float tilt) {
        // Marks that a scroll may be underway, so finishScroll reports a finish once the scroller
        // stops.
        needsScrollUpdate = true;
        
        float currentPosition = scroller.getSmoothedTilt();
        
        // Smooth the tilt towards the new value
        float smoothedTilt = currentPosition + ((tilt  / sensitivity) - currentPosition ) * 0.5f;
        // Each call moves the stored value halfway toward tilt / sensitivity: with sensitivity 20,
        // stored 0.2 and tilt 6, it becomes 0.2 + (0.3 - 0.2) * 0.5 = 0.25.
        scroller.setSmoothedTilt(smoothedTilt);

        // Fling towards the bounds unless already resting at the one tilted to
        if ((scroller.getVelocity() * tilt <= 0 || scroller.isFinished()) && imageWidth > 0) {
            // Reached when the velocity's sign opposes or is zero against the tilt, or the
            // scroller is idle, and bounds exist. Tilt 0 matches neither bound test, so it can
            // still fling.
            if (!((tilt > 0 && getScrollX() == maxScrollX) || (tilt < 0 && getScrollX() == minScrollX))) {
                scroller.fling(
                        getScrollX(),             // start X
                        0,                        // start Y
                        (int) scroller.getVelocity(), // velocity X
                        0,                        // velocity Y
                        minScrollX,               // min X
                        maxScrollX,               // max X
                        0,                        // min Y
                        0                         // max Y
                );
            }
        }

    }

    @Override
    public void computeScroll() {
        // Called during each draw. Once the scroller is done or has no new offset, finishScroll
        // applies the last position and reports the end.
        if ( scroller.isFinished() || !scroller.computeScrollOffset()) {
            finishScroll();
            return;
        }

        int oldX = getScrollX();
        int oldY = getScrollY();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        
        if (oldX != x || oldY != y) {
            scrollTo(x, y);
            
            if (scrollListener != null) {
                // Progress is the distance from centre as a fraction of maxScrollX: x = -90 with
                // maxScrollX 180 gives 0.5. With maxScrollX 0 it is 0, which avoids a division by
                // zero.
                scrollListener.onScrollProgress(x, y, maxScrollX > 0 ? Math.abs(x / (float) maxScrollX) : 0f);
            }
        }
        // Requests another draw, so computeScroll runs again for the next step.
        invalidate();
    }

    private void finishScroll() {

        if (needsScrollUpdate) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }

            if (scrollListener != null) {
                scrollListener.onScrollFinished(x, y);
            }
        }

        // Cleared so later draws with an idle scroller do not report the same finish again.
        needsScrollUpdate = false;
    }
    
    public void setScrollingEnable(boolean enable) {
        scrollingEnabled = enable;
        if (!enable) {
            needsScrollUpdate = false;
            // Stops any fling where it is; needsScrollUpdate was cleared first, so no finish is
            // reported.
            scroller.forceFinished(true);
        }
    }
    
    public void setOnScrollListener(AccelerometerScrollListener listener) {
        scrollListener = listener;
    }
    
    /**
     * onScrollProgress and onScrollFinished come from computeScroll and finishScroll during
     * drawing; onImageChanged fires as soon as an image is set, before its bounds are computed.
     */
    public interface AccelerometerScrollListener {
        void onScrollProgress(int x, int y, float progress);

        void onScrollFinished(int x, int y);

        void onImageChanged();
    }
}

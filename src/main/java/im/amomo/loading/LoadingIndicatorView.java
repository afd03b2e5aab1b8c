/*
 * Custom view that draws an animated indicator whose behavior comes from one of 28
 * IndicatorController classes, picked by an integer type attribute. Construction reads the type
 * and color attributes, builds a filled anti-aliased paint and creates the controller; every draw
 * hands that paint to the controller. The first layout pass sets up the animation and marks the
 * view started, after which window attach, detach and visibility changes start, cancel or end it
 * through setAnimationStatus. With no size constraint the view measures 45 dp square.
 */
package im.amomo.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.IndicatorController;
import com.ixvonix.lib.IndicatorType0Controller;
import com.ixvonix.lib.IndicatorType10Controller;
import com.ixvonix.lib.IndicatorType11Controller;
import com.ixvonix.lib.IndicatorType12Controller;
import com.ixvonix.lib.IndicatorType13Controller;
import com.ixvonix.lib.IndicatorType14Controller;
import com.ixvonix.lib.IndicatorType15Controller;
import com.ixvonix.lib.IndicatorType16Controller;
import com.ixvonix.lib.IndicatorType17Controller;
import com.ixvonix.lib.IndicatorType18Controller;
import com.ixvonix.lib.IndicatorType19Controller;
import com.ixvonix.lib.IndicatorType1Controller;
import com.ixvonix.lib.IndicatorType20Controller;
import com.ixvonix.lib.IndicatorType21Controller;
import com.ixvonix.lib.IndicatorType22Controller;
import com.ixvonix.lib.IndicatorType23Controller;
import com.ixvonix.lib.IndicatorType24Controller;
import com.ixvonix.lib.IndicatorType25Controller;
import com.ixvonix.lib.IndicatorType26Controller;
import com.ixvonix.lib.IndicatorType27Controller;
import com.ixvonix.lib.IndicatorType2Controller;
import com.ixvonix.lib.IndicatorType3Controller;
import com.ixvonix.lib.IndicatorType4Controller;
import com.ixvonix.lib.IndicatorType5Controller;
import com.ixvonix.lib.IndicatorType6Controller;
import com.ixvonix.lib.IndicatorType7Controller;
import com.ixvonix.lib.IndicatorType8Controller;
import com.ixvonix.lib.IndicatorType9Controller;
import com.ixvonix.lib.R;

public class LoadingIndicatorView extends View {

    public @interface IndicatorTypeDef {

    }

    /**
     * Type values 0 to 27, each matching one case in initIndicator and the controller class with
     * the same number.
     */
    public static final int INDICATOR_TYPE_0 = 0;
    public static final int INDICATOR_TYPE_1 = 1;
    public static final int INDICATOR_TYPE_2 = 2;
    public static final int INDICATOR_TYPE_3 = 3;
    public static final int INDICATOR_TYPE_4 = 4;
    public static final int INDICATOR_TYPE_5 = 5;
    public static final int INDICATOR_TYPE_6 = 6;
    public static final int INDICATOR_TYPE_7 = 7;
    public static final int INDICATOR_TYPE_8 = 8;
    public static final int INDICATOR_TYPE_9 = 9;
    public static final int INDICATOR_TYPE_10 = 10;
    public static final int INDICATOR_TYPE_11 = 11;
    public static final int INDICATOR_TYPE_12 = 12;
    public static final int INDICATOR_TYPE_13 = 13;
    public static final int INDICATOR_TYPE_14 = 14;
    public static final int INDICATOR_TYPE_15 = 15;
    public static final int INDICATOR_TYPE_16 = 16;
    public static final int INDICATOR_TYPE_17 = 17;
    public static final int INDICATOR_TYPE_18 = 18;
    public static final int INDICATOR_TYPE_19 = 19;
    public static final int INDICATOR_TYPE_20 = 20;
    public static final int INDICATOR_TYPE_21 = 21;
    public static final int INDICATOR_TYPE_22 = 22;
    public static final int INDICATOR_TYPE_23 = 23;
    public static final int INDICATOR_TYPE_24 = 24;
    public static final int INDICATOR_TYPE_25 = 25;
    public static final int INDICATOR_TYPE_26 = 26;
    public static final int INDICATOR_TYPE_27 = 27;

    /**
     * Preferred width and height in dp, converted with dpToPx in onMeasure.
     */
    public static final int DEFAULT_SIZE_DP = 45;

    /**
     * Read from the indicator attribute, defaulting to 0; only 0 to 27 select a controller.
     */
    public int indicatorType;

    /**
     * Defaults to opaque white, 0xFFFFFFFF, when the attribute is absent.
     */
    public int indicatorColor;

    /**
     * Created in readAttributes and handed to the controller on every draw.
     */
    public Paint paint;

    /**
     * Created during construction by initIndicator; every later lifecycle method relies on it
     * being set.
     */
    public IndicatorController indicator;

    public LoadingIndicatorView(Context context) {
        super(context);
        // With null attributes, readAttributes falls back to its defaults for anything not found.
        readAttributes(null, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(21)
    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr);
    }


    /**
     * Set on the first onLayout; onAttachedToWindow restarts the animation only after that.
     */
    public boolean started;

    private void initIndicator() {
        // Each type maps to the controller with the same number, e.g. 5 creates
        // IndicatorType5Controller. A value outside 0 to 27 matches no case, leaving indicator
        // null in a new view, so setTarget below throws NullPointerException.
        switch (indicatorType) {
            case INDICATOR_TYPE_0:
                indicator = new IndicatorType0Controller();
                break;
            case INDICATOR_TYPE_1:
                indicator = new IndicatorType1Controller();
                break;
            case INDICATOR_TYPE_2:
                indicator = new IndicatorType2Controller();
                break;
            case INDICATOR_TYPE_3:
                indicator = new IndicatorType3Controller();
                break;
            case INDICATOR_TYPE_4:
                indicator = new IndicatorType4Controller();
                break;
            case INDICATOR_TYPE_5:
                indicator = new IndicatorType5Controller();
                break;
            case INDICATOR_TYPE_6:
                indicator = new IndicatorType6Controller();
                break;
            case INDICATOR_TYPE_7:
                indicator = new IndicatorType7Controller();
                break;
            case INDICATOR_TYPE_8:
                indicator = new IndicatorType8Controller();
                break;
            case INDICATOR_TYPE_9:
                indicator = new IndicatorType9Controller();
                break;
            case INDICATOR_TYPE_10:
                indicator = new IndicatorType10Controller();
                break;
            case INDICATOR_TYPE_11:
                indicator = new IndicatorType11Controller();
                break;
            case INDICATOR_TYPE_12:
                indicator = new IndicatorType12Controller();
                break;
            case INDICATOR_TYPE_13:
                indicator = new IndicatorType13Controller();
                break;
            case INDICATOR_TYPE_14:
                indicator = new IndicatorType14Controller();
                break;
            case INDICATOR_TYPE_15:
                indicator = new IndicatorType15Controller();
                break;
            case INDICATOR_TYPE_16:
                indicator = new IndicatorType16Controller();
                break;
            case INDICATOR_TYPE_17:
                indicator = new IndicatorType17Controller();
                break;
            case INDICATOR_TYPE_18:
                indicator = new IndicatorType18Controller();
                break;
            case INDICATOR_TYPE_19:
                indicator = new IndicatorType19Controller();
                break;
            case INDICATOR_TYPE_20:
                indicator = new IndicatorType20Controller();
                break;
            case INDICATOR_TYPE_21:
                indicator = new IndicatorType21Controller();
                break;
            case INDICATOR_TYPE_22:
                indicator = new IndicatorType22Controller();
                break;
            case INDICATOR_TYPE_23:
                indicator = new IndicatorType23Controller();
                break;
            case INDICATOR_TYPE_24:
                indicator = new IndicatorType24Controller();
                break;
            case INDICATOR_TYPE_25:
                indicator = new IndicatorType25Controller();
                break;
            case INDICATOR_TYPE_26:
                indicator = new IndicatorType26Controller();
                break;
            case INDICATOR_TYPE_27:
                indicator = new IndicatorType27Controller();
                break;
        }
        indicator.setTarget(this);
    }

    /**
     * The product with density is truncated to an int. At density 2.75 the 45 dp default becomes
     * 123 px, and at 0.75 it becomes 33 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads the two custom attributes and recycles the TypedArray before the paint and
        // controller are built.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingIndicatorView);
        indicatorType = a.getInt(R.styleable.LoadingIndicatorView_indicator, 0);
        indicatorColor = a.getColor(R.styleable.LoadingIndicatorView_indicator_color, 0xFFFFFFFF);
        a.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Runs last so indicatorType is already read when the controller is chosen.
        initIndicator();
    }

    /**
     * Applies a measure spec to the preferred size: EXACTLY takes the spec size, AT_MOST the
     * smaller of the two, UNSPECIFIED the preferred size. Example: preferred 123 px with AT_MOST
     * 100 gives 100, with AT_MOST 200 gives 123, and with EXACTLY 300 gives 300.
     */
    private int measureDimension(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(size, specSize);
        }
        return result;
    }

    /**
     * Delegates animation setup to the controller; onLayout calls it once.
     */
    public void startAnimation() {
        indicator.setupAnimation();
    }


    /**
     * Passes the shared paint, which carries the attribute color, to the controller's draw.
     */
    public void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout the animation has not been set up, so attaching alone does not
        // start it.
        if (started) {
            indicator.setAnimationStatus(IndicatorController.AnimStatus.START);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels on every detach; reattaching restarts it because started stays true.
        indicator.setAnimationStatus(IndicatorController.AnimStatus.CANCEL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The animation is set up once, on the first layout pass
        if (!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 45 dp in pixels, e.g. 90 px at density 2, used for both axes.
        int targetSize = dpToPx(DEFAULT_SIZE_DP);
        setMeasuredDimension(measureDimension(targetSize, widthMeasureSpec), measureDimension(targetSize, heightMeasureSpec));
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the current visibility again changes nothing and leaves the animation alone.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            // GONE and INVISIBLE end the animation; VISIBLE starts it, whether or not onLayout has
            // run yet.
            if (visibility == GONE || visibility == INVISIBLE) {
                indicator.setAnimationStatus(IndicatorController.AnimStatus.END);
            } else {
                indicator.setAnimationStatus(IndicatorController.AnimStatus.START);
            }
        }
    }

}

/*
 * An image view that shows a spinning MaterialProgressDrawable. The constructors read styled
 * attributes into fields and install the drawable. onLayout then sizes the drawable from the
 * measured view and starts it when the view is visible. Attach, detach and setVisibility stop,
 * hide or restart it, so the animation follows the view's visibility and window attachment.
 */
package com.android.launcher3.game.cmgame.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvonix.lib.MaterialProgressDrawable;
import com.ixvonix.lib.R;

public class MaterialProgressBar extends AppCompatImageView {
    
      /**
       * In dp; used when the view measures to zero or less. At density 3.0 it becomes 168 px.
       */
      public static final int DEFAULT_SIZE = 56;
    
      /**
       * In dp, converted to pixels as the fallback for the mpb_stroke_width attribute.
       */
      public static final int DEFAULT_STROKE_WIDTH = 3;
    
      public static final int DEFAULT_COLOR = 0xFF1976D2;

      /**
       * Null until initAttributes runs, which is why the lifecycle overrides check it before use.
       */
      public MaterialProgressDrawable drawable;

      public int size;

      public int color;

      public int[] colors = {0xFF000000};

      public int strokeWidth;

      public int arrowWidth;

      public int arrowHeight;

      public int outerRadius;

    
      public MaterialProgressBar(Context context) {
            super(context);
            initAttributes(context, null, 0);
          }

    
      public MaterialProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            initAttributes(context, attrs, 0);
          }

    
      public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAttributes(context, attrs, defStyleAttr);
          }

      private void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
            TypedArray array = context.obtainStyledAttributes(attributeSet,
                R.styleable.MaterialProgressBar, defStyle, 0);
        float density = getContext().getResources().getDisplayMetrics().density;

        color = array.getColor(R.styleable.MaterialProgressBar_mpb_color, DEFAULT_COLOR);
            // Only this single colour is passed to the drawable. Every constructor calls
            // initAttributes, so the field's initial value is always replaced here.
            colors = new int[]{color};
            // A value of -1 marks radius, arrow width and arrow height as unset. onLayout then
            // derives them from size and stroke width.
            outerRadius = array.getDimensionPixelOffset(R.styleable.MaterialProgressBar_mpb_circle_radius, -1);
            strokeWidth = array.getDimensionPixelOffset(R.styleable.MaterialProgressBar_mpb_stroke_width,
                (int) (DEFAULT_STROKE_WIDTH * density));
            arrowWidth = array.getDimensionPixelOffset(R.styleable.MaterialProgressBar_mpb_arrow_width, -1);
            arrowHeight = array.getDimensionPixelOffset(R.styleable.MaterialProgressBar_mpb_arrow_height, -1);
            array.recycle();

            drawable = new MaterialProgressDrawable(getContext(), this);

            super.setImageDrawable(drawable);
          }

    
      public void startSpinner() {
            if (drawable != null && !drawable.isRunning()) {
                drawable.start();
              }
          }

    
      public void stopSpinner() {
            if (drawable != null && drawable.isRunning()) {
                drawable.stop();
              }
          }

    
      @Override
      public void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (drawable != null) {
                // Stopped here and restarted by the layout pass that requestLayout triggers, if
                // the view is visible at that point.
                drawable.stop();
                drawable.setVisible(getVisibility() == VISIBLE, false);
                requestLayout();
              }
          }

    
      @Override
      public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (drawable != null) {
                drawable.stop();
                drawable.setVisible(false, false);
              }
          }

    
      @Override
      public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        float density = getContext().getResources().getDisplayMetrics().density;


        // Size is the smaller measured side, so the spinner stays square.
        size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            if (size <= 0) {
                size = (int) (density * DEFAULT_SIZE);
              }

            drawable.setColorSchemeColors(colors);
            // Example with size 168, stroke 9 and no attributes set: radius is (168 - 18) / 4 = 37
            // by integer division, arrow width is 36 and arrow height is 18.
            drawable.setSizeParameters(size,
                size,
                (double) (outerRadius > 0 ? outerRadius : (size - strokeWidth * 2) / 4),
                strokeWidth,
                arrowWidth < 0 ? strokeWidth * 4 : arrowWidth,
                arrowHeight < 0 ? strokeWidth * 2 : arrowHeight);

            // ImageView ignores a call that sets the drawable it already holds. Clearing it first
            // makes ImageView re-read the drawable's new size.
            super.setImageDrawable(null);
            super.setImageDrawable(drawable);
            drawable.setAlpha(255);

            if (getVisibility() == VISIBLE) {
                // Starts on every layout pass while the view is visible, including the pass
                // requested after attaching.
                drawable.start();
              }
          }

    
      @Override
      public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (drawable != null) {
                drawable.setVisible(visibility == VISIBLE, false);
            if (visibility != VISIBLE) {
                    drawable.stop();
                  } else {
                // Stopping a running animation and then starting it means each change to VISIBLE
                // restarts the animation.
                if (drawable.isRunning()) {
                        drawable.stop();
                      }
                drawable.start();
                  }
              }
          }
    



    

}

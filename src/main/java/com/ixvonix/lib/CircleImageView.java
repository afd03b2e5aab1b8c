/*
 * Round ImageView with a filled circular background and a drop shadow. The constructor takes one
 * of two paths. On Lollipop and later it uses an oval ShapeDrawable plus view elevation. On older
 * releases it uses a ShadowShape drawn in a software layer with a paint shadow, and adds padding
 * and a larger measured size to leave room for that shadow. shadowRadius is shared by the
 * constructor, onMeasure and ShadowShape. setBackgroundColor recolors the oval's paint, and
 * animation start and end are forwarded to an optional listener.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    /**
     * Shadow width in whole pixels, used only on the pre-Lollipop path for padding, measured size
     * and drawing; at density 2 it is (int) (2 × 3.5) = 7.
     */
    public int shadowRadius;

    public static final int ELEVATION_DP = 4;
    public final static int SHADOW_COLOR = 0x1e000000;
    public final static int GRADIENT_CENTER_COLOR = 0x3D000000;
    // Scaled by the display density
    public final static float SHADOW_OFFSET_X = 0;
    public final static float SHADOW_OFFSET_Y = 1.75f;
    public final static float SHADOW_RADIUS = 3.5f;

    /**
     * Elevation and its system-drawn shadow exist from Lollipop on; the constructor and onMeasure
     * must make the same choice here or the extra shadow space would not match what is drawn.
     */
    private boolean supportsElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public CircleImageView(Context context, int color) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;
        int shadowColor = SHADOW_COLOR;
        shadowRadius = (int) (density * SHADOW_RADIUS);
        if (supportsElevation()) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            float elevation = ELEVATION_DP;
            // Converts ELEVATION_DP to pixels, e.g. 4 dp at density 2.625 gives 10.5 px.
            elevation *= density;
            ViewSupport.setElevation(this, elevation);
            ViewSupport.setBackground(this, shapeDrawable);
            shapeDrawable.getPaint().setColor(color);
        } else {
            // Offsets truncate to whole pixels: at density 2, dx is 0 and dy is (int) 3.5 = 3.
            int dx = (int) (density * SHADOW_OFFSET_X);
            int dy = (int) (density * SHADOW_OFFSET_Y);
            OvalShape oval = new ShadowShape(shadowRadius);
            ShapeDrawable circle = new ShapeDrawable(oval);
            // A software layer is used so the shadow layer set on the circle's paint is actually
            // drawn, because hardware rendering on these releases does not draw shadow layers for
            // shapes.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, dx, dy, shadowColor);
            // Padding of shadowRadius on every side keeps the image inside the inner circle and
            // clear of the shadow ring.
            int padding = (shadowRadius);

            this.setPadding(padding, padding, padding, padding);
            circle.getPaint().setColor(color);
            ViewSupport.setBackground(this, circle);
        }
    }

    public Animation.AnimationListener animationListener;

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextColors.getColor(getContext(), colorRes));
    }

    /**
     * Forwards the view's own animation callbacks, with the current animation, to
     * animationListener when one is set.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) animationListener.onAnimationEnd(getAnimation());
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) animationListener.onAnimationStart(getAnimation());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!supportsElevation()) {
            // Adds the shadow ring on both sides to what ImageView measured, which already
            // includes the padding; with shadowRadius 7, a measured 62 px becomes 76 px.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
        }
    }

    /**
     * Recolors the oval's paint instead of replacing the background, so the circle and shadow stay
     * in place; with any other kind of background the call has no effect.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            ShapeDrawable drawable = (ShapeDrawable) getBackground();
            drawable.getPaint().setColor(color);
        }
    }

    /**
     * Inner class, so it reads the view's size when drawing and shares the view's shadowRadius.
     */
    public class ShadowShape extends OvalShape {
        public RadialGradient gradient;
        public Paint paint = new Paint();

        public ShadowShape(int radius) {
            // Assigns the enclosing view's shadowRadius field; the shape has no radius field of
            // its own.
            shadowRadius = radius;
            // The shape has no bounds yet, so this first gradient is centred at 0,0; onResize
            // rebuilds it once the drawable is given a size.
            updateGradient((int) rect().width());
        }

        private void updateGradient(int width) {
            int cx = width / 2;
            int cy = width / 2;
            // Fades from GRADIENT_CENTER_COLOR at the centre to transparent at shadowRadius, and
            // CLAMP keeps it transparent beyond that.
            this.gradient = new RadialGradient(cx, cy, shadowRadius, new int[] { GRADIENT_CENTER_COLOR, 0x00000000 }, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int viewWidth = CircleImageView.this.getWidth();
            int viewHeight = CircleImageView.this.getHeight();
            int centerWidth = viewWidth / 2;
            // The outer circle uses half the view's width as its radius and is filled with the
            // gradient paint; the inner circle uses the drawable's colored paint and leaves a ring
            // shadowRadius wide.
            canvas.drawCircle(centerWidth, viewHeight / 2, centerWidth, this.paint);
            canvas.drawCircle(centerWidth, viewHeight / 2, centerWidth - shadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}

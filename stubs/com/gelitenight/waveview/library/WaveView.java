// Stand-in for the battery wave view the app's build used (a modified com.gelitenight WaveView,
// not served by Maven Central). It draws a battery outline filled to the set degree with the wave
// colours, the regulation marks and the text; h() starts and i() stops a small wave shift.
package com.gelitenight.waveview.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveTopColor = Color.GREEN;
    private int waveBottomColor = Color.GREEN;
    private int iconSize;
    private int degree;
    private String text = "";
    private List<Integer> regulationDegrees = new ArrayList<>();
    private float waveShift;
    private ValueAnimator waveAnimator;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        innerBorderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48f);
    }

    public void setIconSize(int size) {
        iconSize = size;
        requestLayout();
        invalidate();
    }

    /** Scales the text with the icon-size setting. */
    public void setDegreeScale(float scale) {
        textPaint.setTextSize(48f * scale);
        invalidate();
    }

    /** The square the icon fills, centred in the view. */
    public android.graphics.Rect getIconRegion() {
        int size = iconSize > 0 ? iconSize : Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        return new android.graphics.Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (iconSize > 0) {
            setMeasuredDimension(resolveSize(iconSize, widthMeasureSpec), resolveSize(iconSize, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Wave colours, top and bottom. */
    public void f(int topColor, int bottomColor) {
        waveTopColor = topColor;
        waveBottomColor = bottomColor;
        invalidate();
    }

    /** Border, inner border and text colours. */
    public void e(int borderColor, int innerBorderColor, int textColor) {
        borderPaint.setColor(borderColor);
        innerBorderPaint.setColor(innerBorderColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setInnerBorderWidth(float width) {
        innerBorderPaint.setStrokeWidth(width);
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
    }

    public void setRegulationDegrees(List<Integer> degrees) {
        regulationDegrees = new ArrayList<>(degrees);
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setDegree(int degree) {
        this.degree = Math.max(0, Math.min(100, degree));
        invalidate();
    }

    public int getDegree() {
        return degree;
    }

    public String getText() {
        return text;
    }

    /** Starts the wave. */
    public void h() {
        i();
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveShift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    /** Stops the wave. */
    public void i() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float top = h * (100 - degree) / 100f;
        float wave = (float) Math.sin(waveShift * 2 * Math.PI) * h * 0.02f;
        fillPaint.setShader(new LinearGradient(0, top, 0, h, waveTopColor, waveBottomColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, Math.max(0, top + wave), w, h, fillPaint);
        for (Integer mark : regulationDegrees) {
            float y = h * (100 - mark) / 100f;
            canvas.drawLine(0, y, w * 0.1f, y, innerBorderPaint);
        }
        canvas.drawRect(0, 0, w, h, borderPaint);
        canvas.drawText(text, w / 2f, h / 2f, textPaint);
    }
}

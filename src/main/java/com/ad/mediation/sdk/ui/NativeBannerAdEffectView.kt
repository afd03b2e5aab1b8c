package com.ad.mediation.sdk.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Native banner container that can sweep a light band (shimmer) across its content. The band
 * runs while [mShimmerDrawable]'s animator runs; the drawable is attached (callback set) while
 * the view is attached to a window.
 */
class NativeBannerAdEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @JvmField
    val mShimmerDrawable = ShimmerDrawable()

    init {
        setWillNotDraw(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mShimmerDrawable.callback = this
    }

    override fun onDetachedFromWindow() {
        mShimmerDrawable.mValueAnimator.cancel()
        mShimmerDrawable.callback = null
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mShimmerDrawable.setBounds(0, 0, w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        mShimmerDrawable.draw(canvas)
    }

    override fun verifyDrawable(who: Drawable): Boolean = who === mShimmerDrawable || super.verifyDrawable(who)

    /** A white band, a third of the width, moved from left to right by [mValueAnimator] (0..1). */
    class ShimmerDrawable : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        @JvmField
        val mValueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { invalidateSelf() }
        }

        override fun draw(canvas: Canvas) {
            if (!mValueAnimator.isStarted || bounds.isEmpty) return
            val band = bounds.width() / 3f
            val x = -band + (bounds.width() + band) * (mValueAnimator.animatedValue as Float)
            paint.shader = LinearGradient(x, 0f, x + band, 0f, intArrayOf(0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF), null, Shader.TileMode.CLAMP)
            canvas.drawRect(bounds, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

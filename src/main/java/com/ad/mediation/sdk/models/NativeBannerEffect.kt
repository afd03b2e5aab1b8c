/*
 * Holds the native banner look (colors, CTA shape, corner radius), deserialized by Gson through
 * the SerializedName keys, and drives its animations. start must run on a laid-out
 * NativeBannerAdEffectView: it captures the view width and the CTA button, then runs the heartbeat
 * pulse and the shimmer. stop removes the heartbeat's restart listener before cancelling, so the
 * pulse loop ends. The view references are transient, so they stay out of the serialized form.
 */
package com.ad.mediation.sdk.models

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

import com.ad.mediation.sdk.ui.NativeBannerAdEffectView
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NativeBannerEffect(
    /**
     * 心跳起始时间（单位秒），不大于0则不跳动
     */
    @SerializedName(HEARTBEAT) var heartbeat: Int = 0,

    /**
     * 是否展示闪光特效，
     */
    @SerializedName(FLASH) var flash: Boolean = false,

    /**
     * 按钮背景色
     */
    @SerializedName(BTN_COLOR) var btnColor: String = "#FF2DD5F7",

    /**
     * CTA按钮形状，默认矩形 circle/rect
     */
    @SerializedName(BTN_SHAPE) var btnShape: String = BTN_SHAPE_RECT,

    /**
     * 按钮圆角
     */
    @SerializedName(BTN_RADIUS) var btnCornerRadius: Int = 6,

    /**
     * 背景色
     */
    @SerializedName(BG_COLOR) var bgColor: String = "#FFFFFFFF",

    /**
     * 标题颜色
     */
    @SerializedName(TITLE_COLOR) var titleColor: String = "#FF494949",

    /**
     * 描述颜色
     */
    @SerializedName(DESC_COLOR) var descColor: String = "#FF646464",

    /**
     * CTA按钮边框颜色
     */
    @SerializedName(BORDER_COLOR) var borderColor: String = "#FFF1F1F1"

) : Serializable {

    /**
     * Scales the CTA button 1.0 to 1.1 and back. With repeatCount 1 it plays twice, so each pulse
     * lasts 600 ms.
     */
    private val heartBeatAnimator by lazy {
        return@lazy ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).also { valueAnimator ->
            valueAnimator.addUpdateListener { animator ->
                (animator.animatedValue as Float).also { scale ->
                    adButton?.scaleX = scale
                    adButton?.scaleY = scale
                }
            }
            valueAnimator.repeatCount = 1
            // The delay applies on every start, including the restart from the end listener. With
            // heartbeat 3, each pulse waits 3000 ms.
            valueAnimator.startDelay = heartbeat * 1000L
            valueAnimator.duration = 300
        }
    }

    /**
     * Slides the flash view across the banner width once, 1 s after starting, over 300 ms.
     */
    private val flashAnimator by lazy {
        return@lazy ValueAnimator.ofFloat(0f, 1.0f).also { valueAnimator ->
            valueAnimator.addUpdateListener { animator ->
                (animator.animatedValue as Float).also { progress ->
                    val translationX = viewWidth.times(progress)
                    flashView?.translationX = translationX
                }
            }
            valueAnimator.repeatCount = 0
            valueAnimator.startDelay = 1000
            valueAnimator.duration = 300
        }
    }

    /**
     * Transient keeps view state out of Gson and Java serialization.
     */
    @Transient
    private var adButton: View? = null

    @Transient
    private var viewWidth: Int = 0

    @Transient
    private var flashView: View? = null

    fun getLayout(): Int {
        return R.layout.mediation_banner_small_detail
    }

    fun start(view: NativeBannerAdEffectView) {
        // Read once here, so it is 0 if the view has not been laid out yet.
        viewWidth = view.width
        // A circle shape pulses the icon button, and any other value pulses the rectangular
        // button.
        adButton = if (BTN_SHAPE_CIRCLE == btnShape) {
            view.findViewById(R.id.ad_button_icon)
        } else {
            view.findViewById(R.id.ad_button)
        }
        if (heartbeat > 0) {
            heartBeatAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Restarting on end makes the pulse loop until stop removes this listener.
                override fun onAnimationEnd(animation: Animator) {
                    heartBeatAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            heartBeatAnimator.start()
        }
        if (flash) {
            // Start the shimmer only if it is not running yet and the drawable is attached
            view.mShimmerDrawable.also { shimmer ->
                shimmer.mValueAnimator?.also {
                    if (!it.isStarted && shimmer.callback != null) {
                        shimmer.mValueAnimator.start()
                    }
                }
            }
        }
    }

    fun stop(view: NativeBannerAdEffectView) {
        // The end listener restarts the heartbeat, so it must go before cancelling
        heartBeatAnimator.removeAllListeners()
        heartBeatAnimator.cancel()
        flashAnimator.cancel()
        view.removeView(flashView)
    }


    /**
     * JSON keys for the effect fields, plus the two accepted btn_shape values.
     */
    companion object {
        const val VERSION = "version"
        const val HEARTBEAT = "heartbeat"
        const val FLASH = "flash"
        const val BTN_COLOR = "btn_color"
        const val BTN_SHAPE = "btn_shape"
        const val BTN_SHAPE_CIRCLE = "circle"
        const val BTN_SHAPE_RECT = "rect"
        const val BTN_RADIUS = "btn_radius"
        const val BG_COLOR = "bg_color"
        const val TITLE_COLOR = "title_color"
        const val DESC_COLOR = "desc_color"
        const val BORDER_COLOR = "border_color"
    }

}

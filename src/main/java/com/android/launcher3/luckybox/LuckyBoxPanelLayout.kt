/*
 * Lays out and animates a circular panel view: sixteen frame lights are placed evenly on a circle
 * and five base lights in a centred horizontal row. Neighbouring lights alternate between
 * activated and not, and a looping blink animator swaps that pattern on each update. A
 * handler-driven loop squashes the go button in bursts with a wait between them, and each burst
 * stops the blink. Clicks on the button go to the registered listener. Views are bound in
 * onFinishInflate, which must run before layout or any animation touches them.
 */
package com.android.launcher3.luckybox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import kotlin.math.cos
import kotlin.math.sin

class LuckyBoxPanelLayout : FrameLayout {

    private var interactListener: PanelInteractListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var mIvBtnGo: ImageView
    private val mFrameLightAry: MutableList<ImageView> = mutableListOf()
    /**
     * Each pair is (sin, cos) of a light's angle. onLayout uses the first as x and the second as
     * y, and screen y grows downward, so index 0 sits at the bottom, index 4 at the right and
     * index 8 at the top. This list is index-aligned with mFrameLightAry, so both must hold
     * sixteen entries.
     */
    private val mFrameLightPositionAry: MutableList<Pair<Double, Double>> = mutableListOf()
    private val mBaseLightAry: MutableList<ImageView> = mutableListOf()
    /**
     * Horizontal pixel offsets of the base lights from the panel centre, built in init.
     */
    private val mBaseLightPositionAry: MutableList<Int> = mutableListOf()

    /**
     * Runs 0 to 1 and back, so the button deforms and recovers within each 500 ms cycle.
     */
    private val mDistortGoBtnAnimator: ValueAnimator
            = ValueAnimator.ofFloat(0f, 1f, 0f)
    /**
     * Posted with a delay by scheduleGoButtonAnimation and by the animator's end listener.
     * Removing it from mHandler drops every pending run.
     */
    private val mDistortGoBtnRunnable = Runnable { startDistortGoButton() }
    private val mHandler = Handler()
    /**
     * Integer 0, then 1, then 0. The value selects which parity of light is activated.
     */
    private val mBlinkLightAnimator
            = ValueAnimator.ofInt(0, 1, 0)

    private val mPanelBoardImageHorPadding = resources.getDimensionPixelOffset(R.dimen.lucky_box_board_image_hor_padding)
    private val mFrameLightSize = resources.getDimensionPixelSize(R.dimen.lucky_box_frame_light_size)
    private val mFrameLightTopOffset = resources.getDimensionPixelOffset(R.dimen.lucky_box_frame_light_top_offset)
    private val mFrameLightIndentation = resources.getDimensionPixelOffset(R.dimen.lucky_box_frame_light_indentation)
    private val mBaseLightSize = resources.getDimensionPixelSize(R.dimen.lucky_box_base_light_size)
    private val mBaseLightTopOffset = resources.getDimensionPixelOffset(R.dimen.lucky_box_base_light_top_offset)
    /**
     * Declared above init so it is already set when init builds mBaseLightPositionAry, because
     * Kotlin runs property initializers and init blocks in source order.
     */
    private val mBaseLightInterPadding = resources.getDimensionPixelSize(R.dimen.lucky_box_base_light_inter_padding)

    lateinit var mIvLuckyBoxPanelBoard: ImageView
    lateinit var mIvLuckyBoxPanel: ImageView

    init {
        for (position in 0..15) {
            // Sixteen equal steps of 22.5 degrees. Position 4 gives theta = pi/2, so its pair is
            // (1, 0).
            val theta = position * Math.PI * 2 / 16
            mFrameLightPositionAry.add(
                Pair(sin(theta), cos(theta))
            )
        }

        for (position in 0..4) {
            // For inter padding p the five offsets are -2p, -p, 0, p, 2p, which centres the row.
            mBaseLightPositionAry.add(mBaseLightInterPadding * (position - 2))
        }
        initDistortGoBtnAnimator()
        initBlinkLightAnimator()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // requireViewById throws if the id is missing from the inflated layout.
        mIvLuckyBoxPanelBoard = requireViewById(R.id.iv_lucky_box_panel_board)
        mIvLuckyBoxPanel = requireViewById(R.id.iv_lucky_box_panel)

        mIvBtnGo = requireViewById(R.id.iv_btn_go)
        mIvBtnGo.setOnClickListener {
            interactListener?.onGoButtonClicked()
        }

        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_1))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_2))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_3))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_4))

        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_5))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_6))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_7))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_8))

        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_9))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_10))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_11))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_12))

        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_13))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_14))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_15))
        mFrameLightAry.add(requireViewById(R.id.iv_panel_frame_light_16))
        // Even indices start activated, the same pattern the blink animator's end listener
        // restores.
        mFrameLightAry.forEachIndexed { index, imageView ->
            imageView.isActivated = index % 2 == 0
        }

        mBaseLightAry.add(requireViewById(R.id.iv_panel_base_light_1))
        mBaseLightAry.add(requireViewById(R.id.iv_panel_base_light_2))
        mBaseLightAry.add(requireViewById(R.id.iv_panel_base_light_3))
        mBaseLightAry.add(requireViewById(R.id.iv_panel_base_light_4))
        mBaseLightAry.add(requireViewById(R.id.iv_panel_base_light_5))
        mBaseLightAry.forEachIndexed { index, imageView ->
            imageView.isActivated = index % 2 == 0
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setInteractListener(listener: PanelInteractListener) {
        interactListener = listener
    }

    interface PanelInteractListener {
        fun onGoButtonClicked()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both animators are stopped before their listeners are removed, so the cancel-triggered
        // end callbacks can first reset the button scale and the light pattern. The go button's
        // end listener sees the cancel and does not repost.
        dismissGoButtonAnimation()
        mDistortGoBtnAnimator.removeAllUpdateListeners()
        mDistortGoBtnAnimator.removeAllListeners()
        stopFrameLightAnimation()
        mBlinkLightAnimator.removeAllUpdateListeners()
        mBlinkLightAnimator.removeAllListeners()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Lights are repositioned only when this view's bounds change. super.onLayout runs first,
        // so each child's width and height are already known.
        if (changed) {
            val radius = (right - left)/2 - mPanelBoardImageHorPadding - mFrameLightIndentation // Now radius is panel inner circle corner radius
            // This reduces to (right - left) / 2, the horizontal middle. Example: with width 1000,
            // padding 50 and indentation 20, radius is 430 and centerHor is 500. With a top offset
            // of 100, centerVer is 550.
            val centerHor = mPanelBoardImageHorPadding + radius + mFrameLightIndentation
            val centerVer = mFrameLightTopOffset + radius + mFrameLightIndentation
            val center = Point(centerHor, centerVer)
            mFrameLightAry.forEachIndexed { index, view ->
                val leftVal = center.x + radius * mFrameLightPositionAry[index].first - mFrameLightSize/2
                // Subtracting half the light size centres the view on its point. For index 0 (sin
                // 0, cos 1) in the example above, the top is 550 + 430 minus half the size.
                val topVal = center.y + radius * mFrameLightPositionAry[index].second - mFrameLightSize/2
                view.layout(leftVal.toInt(), topVal.toInt(),
                    leftVal.toInt() + view.width, topVal.toInt() + view.height)
            }
            mBaseLightAry.forEachIndexed { index, view ->
                val leftVal = center.x + mBaseLightPositionAry[index] - mBaseLightSize/2
                // All base lights share one row whose centre line is mBaseLightTopOffset.
                val topVal = mBaseLightTopOffset - mBaseLightSize/2
                view.layout(leftVal, topVal,
                    leftVal + view.width, topVal + view.height)
            }
        }
    }

    private fun initDistortGoBtnAnimator() {
        mDistortGoBtnAnimator.interpolator = LinearInterpolator()
        mDistortGoBtnAnimator.duration = GO_BTN_DISTORT_DURATION
        // Three repeats give four passes, 2000 ms in total, before the end listener fires.
        mDistortGoBtnAnimator.repeatCount = 3
        mDistortGoBtnAnimator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            mIvBtnGo.pivotX = (mIvBtnGo.width / 2).toFloat()
            mIvBtnGo.pivotY = (mIvBtnGo.height / 2).toFloat()
            // At the peak value of 1 the button is scaled to 1.1 wide and 0.9 tall about its
            // centre.
            mIvBtnGo.scaleX = 1.0f + fraction * 0.1f
            mIvBtnGo.scaleY = 1.0f - fraction * 0.1f
        }
        mDistortGoBtnAnimator.addListener(object: AnimatorListenerAdapter() {

            // Android calls onAnimationCancel before onAnimationEnd when an animator is cancelled.
            // This flag tells the end callback whether the run finished on its own.
            private var cancelled = false

            override fun onAnimationEnd(animation: Animator) {
                mIvBtnGo.scaleX = 1.0f
                mIvBtnGo.scaleY = 1.0f
                // only repeats the next goButtonAnimation valid
                if (!cancelled) {
                    // A natural end reposts the runnable, so bursts repeat until
                    // dismissGoButtonAnimation is called. Each cycle is a 2000 ms wait plus a 2000
                    // ms run.
                    mHandler.postDelayed(mDistortGoBtnRunnable, WAIT_TO_DISTORT_GO_BTN_PERIOD)
                }
                // Cleared so the next start is judged afresh.
                cancelled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }
        })
    }

    private fun initBlinkLightAnimator() {
        mBlinkLightAnimator.duration = BLINK_LIGHT_DURATION
        // Repeats until cancelled, with each cycle lasting 500 ms.
        mBlinkLightAnimator.repeatCount = ValueAnimator.INFINITE
        mBlinkLightAnimator.repeatMode = ValueAnimator.RESTART
        mBlinkLightAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            // When the value is 1, odd indices light up and even ones go dark, which swaps the
            // pattern.
            mFrameLightAry.forEachIndexed { index, imageView ->
                imageView.isActivated = (index + value) % 2 == DEFAULT_PANEL_FRAME_BACKGROUND_DRAWABLE_INDEX
            }
            mBaseLightAry.forEachIndexed { index, imageView ->
                imageView.isActivated = (index + value) % 2 == DEFAULT_PANEL_FRAME_BACKGROUND_DRAWABLE_INDEX
            }
        }
        mBlinkLightAnimator.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Runs on cancel as well as on a normal end, so stopping always leaves the even
                // indices lit.
                mFrameLightAry.forEachIndexed { index, imageView ->
                    imageView.isActivated = index % 2 == DEFAULT_PANEL_FRAME_BACKGROUND_DRAWABLE_INDEX
                }
                mBaseLightAry.forEachIndexed { index, imageView ->
                    imageView.isActivated = index % 2 == DEFAULT_PANEL_FRAME_BACKGROUND_DRAWABLE_INDEX
                }
            }
        })
    }

    /**
     * This is the only way to restart blinking. startDistortGoButton stops the blink each time a
     * go button burst begins.
     */
    fun startFrameLightAnimation() {
        mBlinkLightAnimator.start()
    }

    fun stopFrameLightAnimation() {
        mBlinkLightAnimator.cancel()
    }

    /**
     * Each call adds another pending run, so several calls before dismissal lead to several
     * starts.
     */
    fun scheduleGoButtonAnimation() {
        mHandler.postDelayed(mDistortGoBtnRunnable, WAIT_TO_DISTORT_GO_BTN_PERIOD)
    }

    fun dismissGoButtonAnimation() {
        // The runnable is removed first so that a pending run cannot restart the animator after
        // the cancel.
        mHandler.removeCallbacks(mDistortGoBtnRunnable)
        stopDistortGoButton()
    }

    // Launch the Go Button animation
    private fun startDistortGoButton() {
        mDistortGoBtnAnimator.start()
        // stop BlinkLight animation when Go Button animation working
        stopFrameLightAnimation()
    }

    private fun stopDistortGoButton() {
        mDistortGoBtnAnimator.cancel()
    }

    /**
     * A disabled view does not deliver clicks, so onGoButtonClicked stops reaching the listener.
     */
    fun setGoButtonIsEnabled(enable: Boolean) {
        mIvBtnGo.isEnabled = enable
    }

    companion object {
        val LOG_TAG = "LuckyBoxPanelLayout"

        /**
         * The parity that counts as lit: (index + value) % 2 must equal this value.
         */
        const val DEFAULT_PANEL_FRAME_BACKGROUND_DRAWABLE_INDEX = 0

        const val BLINK_LIGHT_DURATION: Long = 500
        const val WAIT_TO_DISTORT_GO_BTN_PERIOD: Long = 2000
        const val GO_BTN_DISTORT_DURATION: Long = 500
    }
}

/*
 * Shows the launcher's lucky box shortcut icon. fromXml inflates the view, sizes its ring and
 * background bitmaps and its label from the device profile and cell scale, and stores the item as
 * the view's tag. While the view is attached it is registered with AppHighlightHelper. The helper
 * then calls checkToHighlight, which starts or stops the image view's highlight. resizeToFitCell
 * redraws the icon and label when a screen's cell scale changes, and mCellScale records the last
 * scale so a repeated scale is skipped.
 */
package com.android.launcher3.kikawidget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.launcher3.Hotseat
import com.android.launcher3.Launcher
import com.android.launcher3.folder.FolderCellLayout
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.ixvonix.lib.AppHighlightHelper
import com.ixvonix.lib.BuildFlags
import com.ixvonix.lib.AppItem2
import com.ixvonix.lib.ItemInfo
import com.ixvonix.lib.ShortcutIconView
import com.ixvonix.lib.MiscPreferences

/**
 * Shortcut view for the lucky box.
 */
class LuckyBoxIconView : ShortcutIconView, AppHighlightHelper.GeneralHighlightTarget {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defaultStyleAttr: Int)
            : super(context, attr, defaultStyleAttr)

    /**
     * Drawable for lucky box icon.
     */
    private val mShortcutDrawable: Drawable

    /**
     * Shortcut image view in this layout.
     */
    lateinit var mShortcutImageView: LuckyBoxIconImageView


    companion object {


        /**
         * Inflates without attaching to group; the cast throws if the layout's root is not a
         * LuckyBoxIconView.
         */
        @JvmStatic
        fun fromXml(
            @LayoutRes resId: Int, launcher: Launcher, group: ViewGroup, info: AppItem2
        ): LuckyBoxIconView {
            val profile = launcher.deviceProfile

            val inflater = LayoutInflater.from(launcher)
            val view = inflater.inflate(resId, group, false)
            val widget = view as LuckyBoxIconView

            // Items inside a folder get no extra margin above their label
            val topMargin = if (group is FolderCellLayout) 0 else profile.labelTopMarginPx

            // Desktop items are scaled to fit their screen's cells
            val scale = if (info.container == ItemInfo.CONTAINER_DESKTOP) {
                profile.getCellScale(info.screenId)
            } else {
                1f
            }

            // For example, iconSizePx 120, icon_padding 8 and scale 0.9 give (120 - 16) * 0.9 =
            // 93.6, which is truncated to 93; hotseat icons skip the padding subtraction.
            val iconSize = if (group is Hotseat) {
                (profile.hotseatIconSizePx * scale).toInt()
            } else {
                val iconPadding = launcher.resources
                        .getDimensionPixelSize(R.dimen.icon_padding) * 2
                ((profile.iconSizePx - iconPadding) * scale).toInt()
            }

            widget.clipToPadding = false
            // The image view must be found before resizeIconImageToSize, which draws into it; the
            // !! throws if the layout lacks it.
            widget.mShortcutImageView = widget.findViewById<LuckyBoxIconImageView>(R.id.shortcut_icon_image_view)!!
            widget.mShortcutName = widget.findViewById(R.id.shortcut_name)

            val iconPadding = launcher.resources.getDimensionPixelSize(R.dimen.icon_padding)
            widget.mShortcutImageView.setIconPadding(iconPadding)
            widget.resizeIconImageToSize(iconSize)
            widget.mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * scale)
            widget.mShortcutName.text = info.title
            // Hotseat labels are hidden unless enabled in the preferences
            widget.mShortcutName.visibility = if (MiscPreferences.getInstance().isShowHotseatText() || info.container.toInt() != -101) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val lp = widget.mShortcutName.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = topMargin

            if (info.contentDescription != null) {
                widget.contentDescription = info.contentDescription
            }

            // Recording the scale lets resizeToFitCell skip redraws when the same scale arrives
            // again.
            widget.mCellScale = scale

            widget.tag = info
            return widget
        }
    }

    /**
     * Runs after the superclass constructor; the icon is rendered once per view and returned by
     * both getShortcutDrawable and getIcon.
     */
    init {
        val drawable = resources.getDrawable(R.drawable.icon_lucky_box)
        val iconScale = BuildFlags.getIconScale(drawable)
        val bitmap = BuildFlags.createIconBitmap(drawable, context, iconScale)
        mShortcutDrawable = mLauncher.resizeIconDrawable(BitmapDrawable(resources, bitmap))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removal on detach, so the helper only drives views that are in a window.
        AppHighlightHelper.getInstance().addHighlightTarget(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppHighlightHelper.getInstance().removeHighlightTarget(this)
        // Stops any running highlight so it does not continue after the view leaves the window.
        mShortcutImageView.stopHighlight()
    }

    override fun getShortcutDrawable(): Drawable {
        return mShortcutDrawable
    }

    /**
     * The highlight starts only if all hold: the current workspace page maps to mScreenId,
     * shouldAnimate is true, the view is shown, and the tag's container is -100. Otherwise it
     * stops. A null tag counts as not on the desktop; a non-AppItem2 tag makes the cast throw.
     */
    override fun checkToHighlight() {
        val shouldAnimated = shouldAnimate()

        val isDesktopItem = if (tag != null) {
            (tag as AppItem2).container.toInt() == -100
        } else {
            false
        }

        if (mLauncher.workspace.getScreenIdForPageIndex(mLauncher.workspace
                        .currentPage) == mScreenId && shouldAnimated && isShown && isDesktopItem) {
            mShortcutImageView.startHighlight()
        } else {
            mShortcutImageView.stopHighlight()
        }
    }

    /**
     * Scrolling stops the highlight; it resumes only on a later checkToHighlight call.
     */
    override fun onScrollInteractionBegin() {
        mShortcutImageView.stopHighlight()
    }

    /**
     * Unlike fromXml, this always uses the non-hotseat size formula, padding included.
     */
    override fun resizeToFitCell(screenId: Long) {
        if (tag !is ItemInfo) {
            return
        }
        val profile = mLauncher.deviceProfile
        val scale = profile.getCellScale(screenId)
        // Exact float comparison; any differing scale rebuilds both bitmaps and the label size.
        if (scale == mCellScale) {
            return
        }
        val iconPadding = resources.getDimensionPixelSize(R.dimen.icon_padding) * 2
        val size = ((profile.iconSizePx - iconPadding) * scale).toInt()
        resizeIconImageToSize(size)

        mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * scale)
        mCellScale = scale
    }

    /**
     * Builds new ring and background bitmaps at iconSize on every call, so each resize reallocates
     * them.
     */
    fun resizeIconImageToSize(iconSize: Int) {
        // draw ring
        val iconRingBmp = BuildFlags.createIconBitmap(resources.getDrawable(R.drawable.icon_lucky_box_ring),
                mLauncher, iconSize)
        mShortcutImageView.setRingBitmap(iconRingBmp)
        // draw background
        val iconBgBmp = BuildFlags.createIconBitmap(resources.getDrawable(R.drawable.icon_lucky_box_bg),
                mLauncher, iconSize)
        mShortcutImageView.setBackgroundBitmap(iconBgBmp)
    }

    override fun getIconSize(): Int {
        return mShortcutImageView.getIconSize()
    }

    override fun setIconVisible(visible: Boolean) {
        mShortcutImageView.setIconVisible(visible)
    }

    override fun getIcon(): Drawable {
        return mShortcutDrawable
    }

}

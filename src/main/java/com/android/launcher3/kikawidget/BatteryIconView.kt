/*
 * Shows the device battery level as a launcher shortcut drawn by a WaveView. The companion create
 * inflates the layout, sizes the WaveView from the device profile and cell scale, fills it with
 * the current level, and binds the AppItem2 as the tag. While the view is attached it is
 * registered for scroll events and battery level changes, and it unregisters both on detach. Level
 * updates refresh the fill degree, the percent text and the wave colours. mShortcutIcon is
 * assigned only in create, so views must be built through it before any override touches the icon.
 */
package com.android.launcher3.kikawidget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.launcher3.BubbleTextView
import com.android.launcher3.Hotseat
import com.android.launcher3.Launcher
import com.android.launcher3.folder.FolderCellLayout
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.gelitenight.waveview.library.WaveView
import com.ixvonix.lib.AppComponents
import com.ixvonix.lib.AppItem2
import com.ixvonix.lib.BatteryMonitor
import com.ixvonix.lib.BuildFlags
import com.ixvonix.lib.ItemInfo
import androidx.annotation.LayoutRes
import com.ixvonix.lib.MiscPreferences
import com.ixvonix.lib.ShortcutIconView

class BatteryIconView : ShortcutIconView, AppComponents.ScrollListener {
    /**
     * Being lateinit, reading this on a view not built by create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mShortcutIcon: WaveView
    /**
     * Built once in the constructor and returned by both getIcon and getShortcutDrawable, so this
     * static bitmap never tracks the live level shown by the WaveView.
     */
    private val drawable: Drawable

    override fun onScrollInteractionBegin() {
        mShortcutIcon.i()
    }
    override fun getIcon(): Drawable {
        return drawable
    }

    override fun getIconSize(): Int {
        // The size comes from the WaveView's icon region, not from the bitmap drawable.
        return mShortcutIcon.iconRegion.width()
    }

    override fun getShortcutDrawable(): Drawable {
        return drawable
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val d : Drawable = resources.getDrawable(R.drawable.icon_battery)
        val sc = BuildFlags.getIconScale(d)
        val bitmap : Bitmap = BuildFlags.createIconBitmap(d, context, sc)
        // The drawable is scaled by BuildFlags and then passed through the launcher's
        // resizeIconDrawable, so mLauncher must already be set by the superclass constructor.
        drawable = mLauncher.resizeIconDrawable(BitmapDrawable(resources, bitmap))
    }

    /**
     * With iconSizePx 144 and a cell scale of 0.75, the icon becomes 108 px, and the label text
     * shrinks by the same factor.
     */
    override fun resizeToFitCell(screenId: Long) {
        if (tag !is ItemInfo) {
            return
        }
        val dp = mLauncher.deviceProfile
        val scale = dp.getCellScale(screenId)
        // An unchanged scale returns early, and because mCellScale is stored last, a repeated call
        // for the same screen does nothing.
        if(scale == mCellScale) {
            return
        }
        val iconSize = dp.iconSizePx * scale
        mShortcutIcon.setIconSize(iconSize.toInt())
        mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp.iconTextSizePx * scale)
        mCellScale = scale
    }

    override fun checkToHighlight() {
        var isVisible = canHighlight()
        // container -100 marks an item placed on the workspace
        val isOnWorkspace = if (tag != null) (tag as AppItem2).container.toInt() == -100 else false
        var currentScreenId = mLauncher.workspace.getScreenIdForPageIndex(mLauncher.workspace.currentPage)

        // All four conditions must hold, so an icon on any page other than the current one falls
        // through to i().
        var needHighlight = isOnWorkspace && currentScreenId == mScreenId && isVisible && this.isShown
        if(needHighlight) {
            mShortcutIcon.h()
        } else {
            mShortcutIcon.i()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each registration here is paired with a removal in onDetachedFromWindow, which uses the
        // same levelListener instance so the removal matches.
        AppComponents.getInstance().addScrollListener(this)
        mShortcutIcon.h()
        BatteryMonitor.getInstance().addLevelListener(levelListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppComponents.getInstance().removeScrollListener(this)
        mShortcutIcon.i()
        BatteryMonitor.getInstance().removeLevelListener(levelListener)
    }

    private val levelListener = object : BatteryMonitor.LevelListener {
        override fun onLevelChanged(level: Int) {
            val percent: String = level.toString() + "%"
            mShortcutIcon.setDegree(level)
            mShortcutIcon.setText(percent)
            // This uses the same threshold and colours as create, so a new view and a live update
            // agree: level 50 takes the high pair and level 49 the normal pair.
            if (level >= HIGH_BATTERY_LEVEL) {
                mShortcutIcon.f(resources.getColor(R.color.battery_front_wave_color_high_light), resources.getColor(R.color.battery_front_wave_color_high))
            } else {
                mShortcutIcon.f(resources.getColor(R.color.battery_front_wave_color_normal_light), resources.getColor(R.color.battery_front_wave_color_normal))
            }
        }

        // Temperature changes are ignored.
        override fun onTemperatureChanged(temperature: Int) {}
    }

    override fun setIconVisible(visible: Boolean) {
        // INVISIBLE keeps the icon's layout space, unlike GONE.
        mShortcutIcon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        /**
         * Levels at or above this value use the high colour pair.
         */
        const val HIGH_BATTERY_LEVEL = 50

        val regulationDegrees : List<Int> = listOf(20, 30, 50, 70, 80, 100)

        @JvmStatic
        fun create(@LayoutRes layoutId: Int, launcher: Launcher, parent: ViewGroup, info: AppItem2): BatteryIconView {
            val dp = launcher.deviceProfile
            val inflater = LayoutInflater.from(launcher)
            val v = inflater.inflate(layoutId, parent, false) as BatteryIconView
            // A hotseat parent uses the hotseat icon size, and only desktop items get a cell
            // scale. A desktop item with iconSizePx 120 and scale 0.9 becomes 108 px.
            val defaultIconSize = if (parent is Hotseat) dp.hotseatIconSizePx else dp.iconSizePx
            var cellScale = 1f
            // container -100 marks an item placed on the workspace
            if (info.container == ItemInfo.CONTAINER_DESKTOP) {
                cellScale = dp.getCellScale(info.screenId)
            }
            val iconSize = (defaultIconSize * cellScale).toInt()
            // Inside a folder cell the label sits with no top margin.
            val marginTop = if (parent is FolderCellLayout) 0 else dp.labelTopMarginPx
            v.clipToPadding = false
            val resources = launcher.resources
            // The !! throws if the layout has no shortcut_icon view.
            v.mShortcutIcon = v.findViewById<WaveView>(R.id.shortcut_icon)!!
            v.mShortcutIcon.setIconSize(iconSize)
            v.mShortcutIcon.setRegulationDegrees(regulationDegrees)
            v.mShortcutIcon.setDegreeScale(MiscPreferences.getInstance().iconResizeScale)
            v.mShortcutIcon.e(resources.getColor(R.color.battery_bg_color), resources.getColor(R.color.battery_border), resources.getColor(R.color.battery_border))
            v.mShortcutIcon.setInnerBorderWidth(resources.getDimension(R.dimen.wave_view_default_stroke_width))
            val batteryMonitor: BatteryMonitor = BatteryMonitor.getInstance()
            // The icon is seeded with the current level so it is correct before the first listener
            // callback arrives.
            val level: Int = batteryMonitor.batteryLevel
            val percent = Integer.toString(level) + "%"
            v.mShortcutIcon.setDegree(level)
            v.mShortcutIcon.setText(percent)
            if (level >= HIGH_BATTERY_LEVEL) {
                v.mShortcutIcon.f(resources.getColor(R.color.battery_front_wave_color_high_light), resources.getColor(R.color.battery_front_wave_color_high))
            } else {
                v.mShortcutIcon.f(resources.getColor(R.color.battery_front_wave_color_normal_light), resources.getColor(R.color.battery_front_wave_color_normal))
            }
            v.mShortcutName = v.findViewById<BubbleTextView>(R.id.shortcut_name)
            v.mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp.iconTextSizePx * cellScale)
            v.mShortcutName.text = info.title
            // container -101 holds hotseat items, whose names may be hidden
            v.mShortcutName.visibility = if (!MiscPreferences.getInstance().isShowHotseatText && info.container.toInt() == -101) View.GONE else View.VISIBLE
            val name: TextView = v.mShortcutName
            val layoutParams = name.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = marginTop
            val description = info.contentDescription
            // A null description leaves the view's existing contentDescription unchanged.
            if (description != null) {
                v.contentDescription = description
            }
            v.mCellScale = cellScale
            // resizeToFitCell and checkToHighlight both read this tag, so they only act once
            // create has bound the item.
            v.tag = info
            return v
        }
    }
}

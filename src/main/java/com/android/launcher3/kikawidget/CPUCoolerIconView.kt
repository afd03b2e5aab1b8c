/*
 * Shows a launcher shortcut icon whose wave widget displays the device temperature, in Celsius or
 * Fahrenheit depending on the unit setting, with hot or normal colours. The companion inflate
 * builds each view: it sizes the wave widget and title from the device profile, seeds the current
 * temperature and records the cell scale. While the view is attached, it registers with
 * AppComponents, BatteryMonitor and WeatherUnitSettings. Temperature changes and unit changes both
 * go through setDegree. mShortcutIcon and mShortcutName must be assigned by inflate before any
 * other method is used.
 */
package com.android.launcher3.kikawidget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.launcher3.Hotseat
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherApplication
import com.android.launcher3.PagedView
import com.android.launcher3.Workspace
import com.android.launcher3.folder.FolderCellLayout
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.gelitenight.waveview.library.WaveView
import com.ixvonix.lib.AppComponents
import com.ixvonix.lib.AppItem2
import com.ixvonix.lib.BuildFlags
import com.ixvonix.lib.BatteryMonitor
import com.ixvonix.lib.DeviceMetrics
import com.ixvonix.lib.DeviceProfile
import com.ixvonix.lib.ItemInfo
import com.ixvonix.lib.MiscPreferences
import com.ixvonix.lib.WeatherUnitSettings
import com.ixvonix.lib.ShortcutIconView
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Created through the companion inflate, which fills mShortcutIcon; touching that lateinit
 * property before then throws UninitializedPropertyAccessException.
 */
class CPUCoolerIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ShortcutIconView(context, attrs, defStyle), AppComponents.Callback {
    lateinit var mShortcutIcon: WaveView
    private val mShortcutDrawable: Drawable

    /**
     * Builds the static icon drawable once, independent of the wave widget; getIcon and
     * getShortcutDrawable both hand out this same cached instance.
     */
    init {
        val d = resources.getDrawable(R.drawable.icon_cpu_cooler)
        val scale: Float = BuildFlags.getIconScale(d)
        val b: Bitmap = BuildFlags.createIconBitmap(d, getContext(), scale)
        val drawable = BitmapDrawable(getResources(), b)
        mShortcutDrawable = mLauncher.resizeIconDrawable(drawable)
    }

    override fun onScrollInteractionBegin() {
        mShortcutIcon.i()
    }

    override fun getIcon(): Drawable {
        return mShortcutDrawable
    }

    /**
     * Reports the width of the wave widget's icon region rather than the cached drawable's size,
     * so it follows any later setIconSize call.
     */
    override fun getIconSize(): Int {
        return mShortcutIcon.getIconRegion().width()
    }

    override fun getShortcutDrawable(): Drawable {
        return mShortcutDrawable
    }

    /**
     * Rescales icon and title for the scale of the given screen; views whose tag is not an
     * ItemInfo are left alone.
     */
    override fun resizeToFitCell(screenId: Long) {
        if (getTag() !is ItemInfo) {
            return
        }

        val profile: DeviceProfile = mLauncher.getDeviceProfile()

        val scale: Float = profile.getScreenScale(screenId)
        // Exact float comparison against the scale stored by inflate or by the previous resize, so
        // repeated calls at an unchanged scale do no work.
        if (scale == mCellScale) {
            return
        }

        // For example, iconSizePx 96 at scale 0.75 gives 72.0, which becomes a 72 px icon.
        val iconSize: Float = profile.iconSizePx * scale
        mShortcutIcon.setIconSize(iconSize.toInt())
        mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * scale)

        // Stored last, so a later call with this scale takes the early return above.
        mCellScale = scale
    }

    override fun checkToHighlight() {
        val highlightable: Boolean = isHighlightable()

        // -100 is the desktop container.
        val isOnDesktop: Boolean = getTag() != null && (getTag() as AppItem2).container.toInt() == -100

        val workspace: Workspace = mLauncher.getWorkspace()
        val pagedView: PagedView = mLauncher.getWorkspace()
        val isOnCurrentPage: Boolean = workspace.getScreenIdForPageIndex(pagedView.getCurrentPage()) == mScreenId

        // All four conditions must hold: the view is on the page being shown, is highlightable, is
        // visible on screen and sits in the desktop container. Any other case, including folders
        // and the hotseat, takes the else branch.
        if (isOnCurrentPage && highlightable && isShown() && isOnDesktop) {
            mShortcutIcon.h()
        } else {
            mShortcutIcon.i()
        }
    }

    /**
     * Registrations here are mirrored one for one in onDetachedFromWindow, so the singletons stop
     * calling into a view that has left the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        AppComponents.getInstance().addCallback(this)
        mShortcutIcon.h()
        BatteryMonitor.getInstance().addLevelListener(mTempChangeListener)
        WeatherUnitSettings.getInstance().addDegreeListener(mUnitChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        AppComponents.getInstance().removeCallback(this)
        mShortcutIcon.i()
        BatteryMonitor.getInstance().removeLevelListener(mTempChangeListener)
        WeatherUnitSettings.getInstance().removeDegreeListener(mUnitChangeListener)
    }

    override fun setIconVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the title does not
        // shift.
        mShortcutIcon.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * cel is in Celsius. The widget gets the raw Celsius value, and only the label is converted
     * when the unit setting is Fahrenheit. The unit string is lowercased with the default locale.
     */
    fun setDegree(cel: Int) {
        mShortcutIcon.setDegree(cel)

        val settings: WeatherUnitSettings = WeatherUnitSettings.getInstance()
        if (settings.isFahrenheit()) {
            val fah: Int = WeatherUnitSettings.celsiusToFahrenheit(cel).toInt()
            mShortcutIcon.setText(fah.toString() + getResources().getString(R.string.weather_degree_f).lowercase(Locale.getDefault()))
        } else {
            mShortcutIcon.setText(cel.toString() + getResources().getString(R.string.weather_degree_c).lowercase(Locale.getDefault()))
        }

        // Colour choice always uses the Celsius value, whatever unit is displayed. The threshold
        // is strict, so 40 keeps the normal colours and 41 switches to the hot pair.
        if (cel > HOT_TEMP_THRESHOLD) {
            mShortcutIcon.f(
                getResources().getColor(R.color.cooler_wave_hot_light),
                getResources().getColor(R.color.cooler_wave_hot_dark)
            )
        } else {
            mShortcutIcon.f(
                getResources().getColor(R.color.cooler_wave_light),
                getResources().getColor(R.color.cooler_wave_dark)
            )
        }
    }

    /**
     * Forwards battery temperature readings into setDegree as Celsius; level updates are ignored.
     */
    private val mTempChangeListener: BatteryMonitor.LevelListener =
        object : BatteryMonitor.LevelListener {
            override fun onTemperatureChanged(temperature: Int) {
                setDegree(temperature)
            }

            // Only temperature changes are shown.
            override fun onLevelChanged(level: Int) {}
        }

    private val mUnitChangeListener: WeatherUnitSettings.UnitChangeListener =
        object : WeatherUnitSettings.UnitChangeListener {
            // A unit switch does not carry a temperature, so the current reading is fetched again
            // and the label is redrawn in the new unit.
            override fun onUpdate() {
                val temp: Int =
                    DeviceMetrics.getCurrentTemperature(LauncherApplication.getInstance())
                        .toInt()
                setDegree(temp)
            }
        }

    companion object {
        private const val HOT_TEMP_THRESHOLD: Int = 40

        @JvmStatic
        fun inflate(
            @LayoutRes resId: Int,
            launcher: Launcher,
            group: ViewGroup,
            info: AppItem2
        ): CPUCoolerIconView {
            val profile: DeviceProfile = launcher.getDeviceProfile()

            // Items on the desktop (container -100) follow their screen's scale.
            val scale: Float =
                if (info.container == ItemInfo.CONTAINER_DESKTOP) profile.getScreenScale(info.screenId) else 1.0f

            // Set icon size.
            val iconSize: Float
            // Hotseat icons start from the hotseat size; every other parent uses the normal icon
            // size. For example, iconSizePx 100 on a desktop screen with scale 0.8 gives
            // iconScaledSize 80.0.
            iconSize = if (group is Hotseat) {
                profile.hotseatIconSizePx.toFloat()
            } else {
                profile.iconSizePx.toFloat()
            }
            val iconScaledSize: Float = iconSize * scale

            // Top margin of the title.
            val iconTopMargin: Int =
                if (group is FolderCellLayout) 0 else profile.iconDrawablePaddingPx

            // attachToRoot is false, so the caller is responsible for adding the view to the
            // group.
            val iconView: CPUCoolerIconView = LayoutInflater.from(launcher).inflate(
                resId,
                group,
                false
            ) as CPUCoolerIconView
            // Lets children draw into the padding area instead of being clipped at it.
            iconView.setClipToPadding(false)
            val r: Resources = launcher.getResources()

            iconView.mShortcutIcon = iconView.findViewById<WaveView>(R.id.shortcut_icon)!!
            if (iconView.mShortcutIcon != null) {
                iconView.mShortcutIcon.setIconSize(iconScaledSize.toInt())
                iconView.mShortcutIcon.setDegreeScale(MiscPreferences.getInstance().iconResizeScale)
                // The current temperature is read synchronously so the icon shows a value before
                // any listener fires.
                iconView.mShortcutIcon.e(
                    r.getColor(R.color.cooler_bg),
                    r.getColor(R.color.cooler_border),
                    r.getColor(R.color.cooler_border)
                )
                val currentTemperature: Int =
                    DeviceMetrics.getCurrentTemperature(launcher).toInt()
                iconView.setDegree(currentTemperature)
            }

            iconView.mShortcutName = iconView.findViewById(R.id.shortcut_name)
            iconView.mShortcutName.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                profile.iconTextSizePx * scale
            )
            iconView.mShortcutName.setText(info.title)

            // -101 is the hotseat container.
            val textVis: Int =
                if (MiscPreferences.getInstance().isShowHotseatText || info.container.toInt() != -101) View.VISIBLE else View.GONE
            iconView.mShortcutName.setVisibility(textVis)
            ((iconView.mShortcutName.getLayoutParams()) as ConstraintLayout.LayoutParams).topMargin =
                iconTopMargin


            if (info.contentDescription != null) {
                iconView.setContentDescription(info.contentDescription)
            }

            // Seeding mCellScale lets a later resizeToFitCell at the same scale return early.
            iconView.mCellScale = scale
            // The tag is set last. resizeToFitCell and checkToHighlight read it to decide whether
            // they act.
            iconView.setTag(info)

            return iconView
        }
    }
}

/*
 * Shows a theme preload screen with the theme package's icon, its wallpaper as background (blurred
 * when it is a bitmap), and a progress bar animated from 0 to PROGRESS_MAX over seven seconds with
 * matching text. onAttach keeps the host when it is a LandingFlowController, and onCreate reads
 * the theme package from the arguments. onViewCreated binds the lateinit views before loading
 * images and starting the animation, since those steps write into the views. When the animation
 * ends, the controller is told the preload step is done, or the activity is finished if there is
 * no controller. The destroyed flag stops that end callback from acting after onDestroy.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherApplication
import com.android.launcher3.landing.widget.PreloadThemeProgressView
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit

class PreloadThemeFragment : BaseFragment() {

    companion object {
        private val TAG: String = PreloadThemeFragment::class.java.simpleName

        const val EXTRA_THEME_PACKAGE_KEY = "extra_theme_package"
        const val EXTRA_RES_WALLPAPER_KEY = "pack_extra_res_wallpaper"
        private const val MAIN_LAUNCHER_KEY = "main_launcher"
        const val PROGRESS_MAX = 100
        private val ANIMATION_DURATION_MS = TimeUnit.SECONDS.toMillis(7)
    }

    private lateinit var rootLayout: View
    private lateinit var progressView: PreloadThemeProgressView
    private lateinit var themeIcon: ImageView
    private lateinit var loadingProgressText: TextView
    /**
     * Theme package from the arguments; when it is null or empty, the icon falls back to this
     * app's own package and no theme is applied.
     */
    private var themePackage: String? = null
    private var landingFlowController: LandingFlowController? = null
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set in onDestroy and checked in onAnimationEnd.
     */
    private var destroyed = false

    private fun readArguments() {
        arguments?.let { arg ->
            themePackage = arg.getString(EXTRA_THEME_PACKAGE_KEY)
        }
    }

    private fun loadThemeIcon() {
        val ctx = activity ?: return
        var targetPackage = themePackage
        // Falls back to the host app's package so an icon still shows without a theme argument.
        if (TextUtils.isEmpty(targetPackage)) {
            targetPackage = ctx.packageName
        }
        if (TextUtils.isEmpty(targetPackage)) {
            return
        }

        val packageManager = ctx.packageManager
        val packageInfo = try {
            packageManager.getPackageInfo(targetPackage!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Theme package not found: $targetPackage", e)
            return
        }
        // The icon and background are only set when the package has application info.
        packageInfo.applicationInfo?.run {
            val icon = loadIcon(packageManager)
            themeIcon.setImageDrawable(icon)
            applyThemeBackground(targetPackage)
        }
    }

    private fun applyThemeBackground(themePackage: String?) {
        val ctx = activity ?: return
        if (TextUtils.isEmpty(themePackage)) {
            return
        }

        val packageManager = ctx.packageManager
        val packageInfo = packageManager.getPackageInfo(themePackage!!, 0)
        packageInfo.applicationInfo?.run {
            val icon = loadIcon(packageManager)
            themeIcon.setImageDrawable(icon)
            // Tries the EXTRA_RES_WALLPAPER_KEY drawable first, then MAIN_LAUNCHER_KEY;
            // resWallpaper records which name was used, for the log message.
            var resWallpaper = EXTRA_RES_WALLPAPER_KEY
            var wallpaperDrawable = loadThemeDrawable(EXTRA_RES_WALLPAPER_KEY, themePackage)
            if (wallpaperDrawable == null) {
                resWallpaper = MAIN_LAUNCHER_KEY
                wallpaperDrawable = loadThemeDrawable(MAIN_LAUNCHER_KEY, themePackage)
            }
            if (wallpaperDrawable == null) {
                return@run
            }
            try {
                // Non-bitmap drawables are used as they are; only bitmaps go through the blur.
                if (wallpaperDrawable !is BitmapDrawable) {
                    rootLayout.background = wallpaperDrawable
                    return@run
                }

                val blurWallpaper =
                    try {
                        BlurWallpaperManager.blurDrawable(
                            LauncherApplication.getInstance(),
                            wallpaperDrawable
                        )
                    } catch (ex: OutOfMemoryError) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(OutOfMemoryError("create blur bg bitmap fail by oom $ex"))
                        null
                    }
                rootLayout.background = blurWallpaper
                BlurWallpaperManager.getInstance().cacheBlurBackground(blurWallpaper)
            } catch (e: OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                Log.e(TAG, "Fail to retrieve drawable from theme package: $resWallpaper", e)
            }
        }
    }

    private fun loadThemeDrawable(drawableName: String, themePackage: String?): Drawable? {
        val resources = PackageEventFilter.getPackageResources(activity, themePackage) ?: return null
        // getIdentifier returns 0 when no drawable of that name exists, and getDrawable(0) then
        // throws; the catch below turns that into null.
        val resId = resources.getIdentifier(drawableName, "drawable", themePackage)
        return try {
            resources.getDrawable(resId)
        } catch (e: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Fail to retrieve drawable from theme package: $drawableName", e)
            null
        }
    }

    private fun startProgressAnimation() {
        // Cancels any earlier animator so only one drives the views.
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofInt(0, PROGRESS_MAX)
        progressAnimator?.run {
            addUpdateListener {
                val progress = it.animatedValue as Int
                progressView.setProgress(progress)
                // The format string receives the current integer progress, from 0 to 100.
                loadingProgressText.text = String.format(getString(R.string.landing_preload_theme_loading_progress), progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Keeps a step change or finish from happening after the fragment is
                    // destroyed.
                    if (destroyed) {
                        return
                    }

                    val controller = landingFlowController
                    if (controller != null) {
                        controller.onStepFinished(Launcher.LandingStep.LANDING_PRELOAD_THEME)
                    } else {
                        activity?.finish()
                    }
                }
            })
            duration = ANIMATION_DURATION_MS
            start()
        }
    }

    private fun trackThemeUsage() {
        if (!TextUtils.isEmpty(themePackage)) {
            // Applies the theme only when one was passed; the icon's fallback to the host package
            // does not reach this call.
            ThemeController.getInstance().applyTheme(themePackage)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LandingFlowController) {
            this.landingFlowController = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        destroyed = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preload_theme, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view
        progressView = view.findViewById<PreloadThemeProgressView>(R.id.preload_theme_progress_view)!!
        themeIcon = view.findViewById<ImageView>(R.id.iv_theme_icon)!!
        loadingProgressText = view.findViewById<TextView>(R.id.tv_loading_progress)!!

        loadThemeIcon()
        progressView.setFullProgress(PROGRESS_MAX)
        progressView.setProgress(0)

        startProgressAnimation()
        trackThemeUsage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // destroyed is set before cancel because cancelling a running ValueAnimator also calls
        // onAnimationEnd, which must then return early.
        destroyed = true
        progressAnimator?.cancel()
        progressAnimator = null
    }

    override fun getPageName(): String {
        return "setup_preload_theme"
    }
}

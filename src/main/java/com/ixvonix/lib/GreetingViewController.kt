/*
 * Decides when the launcher shows a full-screen greeting dialog, builds and shows it, and sends
 * its buttons to a target screen, sometimes through a full-screen ad first. fetchGreetingData
 * fills greetingStore from the network, at most once per 12 hours after a good fetch. shouldLaunch
 * gates a launch on remote config, a preference, user age and a per-day count kept in
 * MiscPreferences, and showGreetingView then inflates the view and hands the dialog to
 * DialogManager. Showing the dialog starts an ad load. A tap while that load is still running
 * swaps the button for a progress bar driven by an RxJava interval, until adManager runs the
 * loaded or failed runnable or the bar fills. Most taps finish through one shared listener that
 * dismisses the dialog and logs the click, and the dismiss listener cancels the progress
 * subscription and the animator.
 */
package com.ixvonix.lib

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.android.launcher3.FullScreenAdActivity
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherApplication
import com.android.launcher3.SettingsActivity
import com.android.launcher3.themes.ThemeCenterActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.obtetix.lib.cw.R as SharedR
import com.obtetix.lib.kika.model.GreetingViewItem
import com.obtetix.lib.kika.model.GreetingViewItemList
import com.obtetix.lib.kika.model.ResultData
import com.obtetix.lib.kika.request.RequestManager
import retrofit2.Response
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Func1
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.TimeUnit

class GreetingViewController {

    companion object {
        /**
         * Users whose first launch falls within this 24-hour window count as NEW_USER and never
         * get the greeting; see getUserType.
         */
        private val NEW_USER_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(24)
        /**
         * Minimum gap between successful list fetches. It is compared against listLastFetchTime,
         * which lives only in memory, so a new process fetches again on its first call.
         */
        private val FETCH_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(12)

        /**
         * Shared instance through which callers reach the controller; all state below is held per
         * instance.
         */
        val instance = GreetingViewController()
    }

    private val TAG = "GreetingViewController"

    /**
     * Time of the last fetch that returned a non-empty list; it stays 0 until then, so the first
     * fetchGreetingData call always goes to the network.
     */
    private var listLastFetchTime: Long = 0

    private var launcherRef: WeakReference<Launcher>? = null

    // 缓存进度订阅引用，确保退出时能取消订阅
    private var progressSubscription: Subscription? = null

    /**
     * Created by initAnimator only when a tap has to wait for an ad, and released by
     * clearResources.
     */
    private var greetingAnimator: GreetingAnimator? = null

    /**
     * -1 means not read yet; getFirstLaunchTime replaces it with the stored value once that value
     * is positive.
     */
    private var firstLaunchTime: Long = -1

    private val greetingStore: GreetingCache = GreetingCache()

    /**
     * Bound to the main looper so runOnMainThread can post view visibility changes from other
     * threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val adManager = GreetingViewAdHelper()

    /**
     * Both the remote switch and the user's preference must be on; isEnabledInPrefs treats a
     * missing application or resources as enabled.
     */
    fun isGreetingEnabled(): Boolean {
        val remoteConfigManager = RemoteConfigManager.getInstance()
        return remoteConfigManager.isShowGreeting() && isEnabledInPrefs()
    }

    /**
     * A call 11 hours after a good fetch is logged and skipped; one 13 hours after goes out.
     */
    fun fetchGreetingData() {
        val curTimeMs: Long = System.currentTimeMillis()
        if (curTimeMs - listLastFetchTime < FETCH_INTERVAL_MILLIS) {
            Logger.log(TAG, "schedule fetch data fail," +
                    "\n\t-- listLastFetchTime: $listLastFetchTime" +
                    ",\n\t-- curTimeMs: $curTimeMs" +
                    "\n\t-- diff: ${curTimeMs - listLastFetchTime}" +
                    "\n\t-- min interval: $FETCH_INTERVAL_MILLIS"
            )
            return
        }
        // The request is asynchronous and only the success callback is handled. A null or empty
        // item list leaves listLastFetchTime untouched, so the next call retries.
        RequestManager.getInstance().getKikaApi().fetchGreetingViewList().enqueue(
            object : RequestManager.KikaCallback<ResultData<GreetingViewItemList>>() {
                override fun onSuccess(response: Response<ResultData<GreetingViewItemList>>?, result: ResultData<GreetingViewItemList>?) {
                    Logger.log(TAG, "scheduleFetchDataIfNeeded result = $result")
                    result?.data?.items?.let { items ->
                        if (items.size > 0) {
                            // Images are loaded only when updateItems returns true, but the fetch
                            // time is recorded whenever the list was non-empty.
                            if (greetingStore.updateItems(items)) {
                                greetingStore.loadImage()
                            }
                            listLastFetchTime = System.currentTimeMillis()
                        }
                    }
                }
            })
    }

    /**
     * The launch kind derived from isUserPresent must equal the one in launchTypeData, the
     * greeting must be enabled, and the user must be past the first 24 hours. After that, the
     * count must be within the remote daily limit and more than launchType.intervalMs must have
     * passed since the last launch. Example: with intervalMs 3600000 and the last launch 3,000,000
     * ms before currentTime, the result is false.
     */
    fun shouldLaunch(launchTypeData: LaunchTypeData, isUserPresent: Boolean): Boolean {
        val type = if (isUserPresent) LaunchType.USER_PRESENT else LaunchType.CLICK_ICON
        if (type == launchTypeData.launchType
            && isGreetingEnabled()
            && UserType.ACTIVE_USER == getUserType()
        ) {
            // Runs before the count check so that a count left over from an earlier day does not
            // block today's first greeting. It writes preferences even when the method then
            // returns false.
            resetCountIfNewDay()
            return isCountUnderLimit()
                    && launchTypeData.currentTime - launchTypeData.lastLaunchTime > launchTypeData.launchType.intervalMs
        }
        return false
    }

    /**
     * Truncates both now and the stored update time to the start of their day, and resets the
     * counter when they are at least one whole day apart. A stored time of 0, as on first use,
     * lies far in the past and causes a reset. The update time is always rewritten to today's
     * start, so later calls on the same day compute 0 days and keep the count.
     */
    private fun resetCountIfNewDay() {
        val miscPref = MiscPreferences.getInstance().prefs
        val currentCalendar = Calendar.getInstance()
        DayBoundaryHelper.truncateToDay(currentCalendar)
        val currentDay = currentCalendar.timeInMillis

        val updateCalendar = Calendar.getInstance()
        updateCalendar.timeInMillis = miscPref.getLong("prefGreetingCountInfoUpdateTime", 0)
        DayBoundaryHelper.truncateToDay(updateCalendar)
        val dayInterval = currentDay - updateCalendar.timeInMillis

        // TimeUnit.convert truncates, so only whole days count; a negative gap from a clock moved
        // back gives no reset.
        val daysDiff = TimeUnit.DAYS.convert(dayInterval, TimeUnit.MILLISECONDS)
        val miscPrefEditor = miscPref.edit()
        if (daysDiff > 0) {
            miscPrefEditor.putInt("prefGreetingCountInfo", 0)
        }

        miscPrefEditor.putLong("prefGreetingCountInfoUpdateTime", currentDay)
        miscPrefEditor.apply()
    }

    /**
     * Reads the counter that incrementGreetingCount raises on each show and compares it with the
     * remote daily maximum using <=.
     */
    private fun isCountUnderLimit(): Boolean {
        val miscPref = MiscPreferences.getInstance()
        val count = miscPref.prefs.getInt("prefGreetingCountInfo", 0)
        val remoteConfigManager = RemoteConfigManager.getInstance()
        return count <= remoteConfigManager.getShowGreetingMaxCountOneDay()
    }

    /**
     * Does nothing when greetingStore has no current item. The listener from createClickListener
     * is handed to every button handler so each path can close the dialog and log. The show and
     * dismiss listeners are attached before DialogManager shows the dialog at GreetingView
     * priority.
     */
    fun showGreetingView(launcher: Launcher) {
        val greetingViewItem = greetingStore.getCurrentItem() ?: return
        launcherRef = WeakReference(launcher)

        val greetingDialog: PriorityDialog = DialogFactory.createTransparentFullscreenDialog(launcher)
        val view: View = buildView(greetingViewItem, launcher, createClickListener(greetingViewItem, greetingDialog))
        greetingDialog.setPriority(DialogStyle.GreetingView)
        greetingDialog.setOnShowListener(GreetingShowListener(view, greetingViewItem, launcher))
        greetingDialog.setOnDismissListener(GreetingDismissListener(view, launcher))
        greetingDialog.setContentView(view)

        DialogManager.getInstance().show(greetingDialog)
    }

    /**
     * The go view and the button text share one GreetingClickListener. Skip starts the same
     * action's intent through ActionClickListener, and settings opens SettingsActivity.
     */
    private fun buildView(greetingItem: GreetingViewItem, launcher: Launcher, listener: View.OnClickListener): View {
        val view = LayoutInflater.from(launcher).inflate(R.layout.view_greeting_view, null)

        val goView = view.findViewById<View>(R.id.go)
        val btnText = view.findViewById<TextView>(R.id.btn_txt)
        val skipView = view.findViewById<View>(R.id.skip)
        val settingsView = view.findViewById<View?>(R.id.settings)

        val action = buildAction(greetingItem, launcher)
        val clickListener = GreetingClickListener(greetingItem, goView, btnText, launcher, action, listener, view)
        goView?.setOnClickListener(clickListener)
        btnText?.let {
            it.setOnClickListener(clickListener)
            // The label is replaced only when buildAction found one; -1 for an unknown redirect
            // type keeps the layout's own text.
            if (action.getLabelResId() > 0) {
                it.setText(action.getLabelResId())
            }
        }
        skipView?.setOnClickListener(ActionClickListener(action, launcher, listener))
        settingsView?.setOnClickListener(SettingsClickListener(launcher, listener))

        return view
    }

    /**
     * Opens settings, then passes the click on so the dialog closes and the click is logged as
     * settings.
     */
    private class SettingsClickListener(private val launcher: Launcher, private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            launcher.startActivity(Intent(launcher, SettingsActivity::class.java))
            listener.onClick(v)
        }
    }

    /**
     * Starts the action's target when it has one. For redirect type 1 or an unknown type the
     * intent is null, and the click only closes the dialog.
     */
    private class ActionClickListener(private val action: GreetingAction,
                                      private val launcher: Launcher,
                                      private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            val intent = action.getIntent()
            intent?.let {
                launcher.startActivity(intent)
            }
            listener.onClick(v)
        }
    }

    /**
     * Runs when the dialog appears. It loads the background, starts the ad load for the item,
     * counts the show toward the daily limit and logs it.
     */
    private inner class GreetingShowListener(private val view: View,
                                             private val greetingItem: GreetingViewItem,
                                             private val launcher: Launcher) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
            val imageView = view.findViewById<ImageView>(SharedR.id.content)
            imageView?.let { loadBackgroundImage(launcher, it) }
            prepareItemState(greetingItem)
            incrementGreetingCount()

            // GreetingDismissListener reads this show time back from the tag to compute how long
            // the greeting stayed on screen.
            view.tag = System.currentTimeMillis()

            val typeName = getTypeName(greetingItem)
            val params = EventParams.EventParamsBuilder()
            if (typeName != null) {
                params.put("tap", typeName)
            }
            val key = greetingItem.key
            if (key != null) {
                params.put("key", key)
            }
            EventTracker.logEvent(
                LauncherApplication.getInstance(),
                "greeting_view",
                "",
                "show",
                params.getBundle()
            )
        }
    }

    /**
     * Maps the clicked view's id to an analytics action: skip, settings, or tap for go and the
     * button text; tap also carries the type name. Clicks from any other id neither dismiss nor
     * log. The dialog is dismissed only while DialogManager reports it as the current dialog.
     */
    private fun createClickListener(greetingViewItem: GreetingViewItem, dialog: PriorityDialog): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                var shouldLog = true
                var action: String? = null
                var tap: String? = null
                if (R.id.skip == v.id) {
                    action = "skip"
                } else if (R.id.settings == v.id) {
                    action = "settings"
                } else if (R.id.go == v.id || R.id.btn_txt == v.id) {
                    tap = getTypeName(greetingViewItem)
                    action = "tap"
                } else {
                    shouldLog = false
                }
                if (shouldLog) {
                    val dialogManager = DialogManager.getInstance()
                    if (dialogManager.isCurrentDialog(dialog)) {
                        dialog.dismiss()
                    }
                    val params = EventParams.EventParamsBuilder()
                    if (action != null) {
                        params.put("action", action)
                    }
                    if (tap != null) {
                        params.put("tap", tap)
                    }
                    EventTracker.logEvent(LauncherApplication.getInstance(),
                        "greeting_view",
                        "",
                        "click",
                        params.getBundle()
                    )
                }
            }
        }
    }

    /**
     * Example: a first launch 30 hours ago gives ACTIVE_USER, and one 10 hours ago gives NEW_USER.
     * A stored first launch time of 0 makes the gap huge, which also gives ACTIVE_USER.
     */
    private fun getUserType(): UserType {
        return if (System.currentTimeMillis() - getFirstLaunchTime() <= NEW_USER_PERIOD_MILLIS) {
            UserType.NEW_USER
        } else {
            UserType.ACTIVE_USER
        }
    }

    /**
     * The value is cached only once it is positive, so until then each call reads MiscPreferences
     * again.
     */
    private fun getFirstLaunchTime(): Long {
        if (firstLaunchTime <= 0L) {
            firstLaunchTime = MiscPreferences.getInstance().getFirstLaunchTime()
        }
        return firstLaunchTime
    }

    /**
     * Type 1 is home with no intent. Types 2 and 3 open the theme store on sub page 0 or 1, type 4
     * opens the wallpaper page on sub page 1, and type 5 opens the game page tagged with
     * start_from. Any other type yields label -1 and no intent.
     */
    private fun buildAction(item: GreetingViewItem, launcher: Launcher): GreetingAction {
        var labelResId: Int
        val intent: Intent?
        when (item.redirectType) {
            1 -> {
                // Home 按钮
                labelResId = R.string.greeting_btn_txt_tap_to_home
                intent = null
            }
            2 -> {
                labelResId = R.string.greeting_btn_txt_tap_to_theme_store
                val themeCenterIntent = ThemeCenterActivity.newStoreIntent(launcher)
                intent = ThemeCenterActivity.withSubPageIndex(themeCenterIntent, 0)
                ServiceLocator.getInstance().withChannel("greeting_view").attach(themeCenterIntent)
            }
            3 -> {
                labelResId = R.string.greeting_btn_txt_tap_to_theme_store
                val themeCenterIntent = ThemeCenterActivity.newStoreIntent(launcher)
                intent = ThemeCenterActivity.withSubPageIndex(themeCenterIntent, 1)
                ServiceLocator.getInstance().withChannel("greeting_view").attach(themeCenterIntent)
            }
            4 -> {
                // ThemeCenter -> 壁纸子页
                labelResId = R.string.greeting_btn_txt_tap_to_theme_store
                val themeCenterIntent = ThemeCenterActivity.newWallpaperIntent(launcher)
                intent = ThemeCenterActivity.withSubPageIndex(themeCenterIntent, 1)
                ServiceLocator.getInstance().withChannel("greeting_view").attach(themeCenterIntent)
            }
            5 -> {
                // Game 页
                labelResId = R.string.greeting_btn_txt_tap_to_game
                val gameIntent = GameIntents.getGameIntent(launcher)
                gameIntent.putExtra("start_from", "greeting_view")
                intent = gameIntent
            }
            else -> {
                labelResId = -1
                intent = null
            }
        }
        return GreetingAction(intent, labelResId)
    }

    /**
     * Groups redirect types the same way buildAction does; 2, 3 and 4 all report theme_center.
     * Unknown types give null, and callers then leave out the tap parameter.
     */
    private fun getTypeName(item: GreetingViewItem): String? {
        val value: String?
        when (item.redirectType) {
            1 -> value = "home"
            2, 3, 4 -> value = "theme_center"
            5 -> value = "game"
            else -> value = null
        }
        return value
    }

    /**
     * Handles taps on the go view and the button text in one of three ways, chosen by adManager's
     * state for the item.
     */
    private inner class GreetingClickListener(private val item: GreetingViewItem,
                                              private val goView: View?,
                                              private val btnText: TextView?,
                                              private val launcher: Launcher,
                                              private val action: GreetingAction,
                                              private val listener: View.OnClickListener,
                                              private val contentView: View) : View.OnClickListener {

        override fun onClick(v: View) {
            val adUnitId = adManager.getAdUnitId(item)
            // The ad is still loading, so the dialog stays open. The buttons are hidden and lose
            // their listeners so further taps do nothing. The tap resumes later through whichever
            // runnable adManager runs: AdLaunchRunnable once the ad is loaded,
            // IntentLaunchRunnable if it fails.
            if (adManager.isAdLoading(item)) {
                // Show progress bar while the ad is loading
                hideViewOnMainThread(goView)
                hideViewOnMainThread(btnText)
                clearClickListener(goView)
                clearClickListener(btnText)
                adManager.setAdLoadedRunnable(AdLaunchRunnable(v))
                adManager.setAdFailedRunnable(IntentLaunchRunnable(v))
                startProgressBar(contentView)
                initAnimator(contentView)
            } else if (adUnitId != null && adManager.shouldShowAd(item)) {
                // Show full screen ad
                val intent = FullScreenAdActivity.createIntent(launcher, adUnitId, "greeting_ad", action.getIntent())
                launcher.startActivity(intent)

                // Each finished branch resets the ad state, then lets the shared listener close
                // the dialog and log the tap.
                adManager.resetAd()
                listener.onClick(v)
            } else {
                // Launch the real target directly
                val intent = action.getIntent()
                intent?.let {
                    launcher.startActivity(it)
                }

                adManager.resetAd()
                listener.onClick(v)
            }
        }

        /**
         * Runs once the ad has loaded during the wait. It stops the progress ticks first so the
         * bar cannot reach its timeout while the ad activity starts.
         */
        private inner class AdLaunchRunnable(private val view: View) : Runnable {
            override fun run() {
                clearResources()

                val adUnitId = adManager.getAdUnitId(item)
                adUnitId?.let {
                    val intent = FullScreenAdActivity.createIntent(launcher, adUnitId, "greeting_ad", action.getIntent())
                    launcher.startActivity(intent)
                }

                adManager.resetAd()
                listener.onClick(view)
            }
        }

        /**
         * Fallback when the ad fails: the same cleanup, then the target starts directly, as in the
         * no-ad branch.
         */
        private inner class IntentLaunchRunnable(private val view: View) : Runnable {
            override fun run() {
                clearResources()
                val intent = action.getIntent()
                intent?.let {
                    launcher.startActivity(it)
                }

                adManager.resetAd()
                listener.onClick(view)
            }
        }
    }

    /**
     * Also runs when the dialog closes during an ad wait. It clears both runnables so that
     * adManager no longer holds the AdLaunchRunnable or IntentLaunchRunnable set for that wait.
     */
    private inner class GreetingDismissListener(private val view: View, private val launcher: Launcher) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            clearResources()
            adManager.setAdLoadedRunnable(null)
            adManager.setAdFailedRunnable(null)
            greetingStore.loadImage()
            val closeTime: Long = System.currentTimeMillis()
            val displayDuration = closeTime - (view.tag as Long)
            val params = EventParams.EventParamsBuilder()
            params.put("greeting_view_display_time", displayDuration.toString())
            EventTracker.logEvent(LauncherApplication.getInstance(),
                "greeting_view",
                "",
                "dismiss",
                params.getBundle()
            )
        }
    }

    /**
     * Clears runnables left from an earlier show before starting this item's ad load.
     */
    private fun prepareItemState(greetingViewItem: GreetingViewItem) {
        adManager.setAdFailedRunnable(null)
        adManager.setAdLoadedRunnable(null)
        adManager.loadAd(greetingViewItem)
    }

    /**
     * Returns early for a finishing activity, and for a destroyed one when
     * PreferenceHelper.isDestroyCheckEnabled is set, since Glide.with throws for a destroyed
     * activity. Falls back to the bundled drawable unless greetingStore reports a non-empty path
     * whose file exists. Memory and disk caches are skipped, so each show decodes the current
     * file.
     */
    private fun loadBackgroundImage(launcher: Launcher, imageView: ImageView) {
        if (launcher.isFinishing() || PreferenceHelper.isDestroyCheckEnabled && launcher.isDestroyed) {
            return
        }

        var source: Any = R.drawable.ic_greeting_view_default_bg
        val imagePath = greetingStore.getImagePathIfReady()
        if (!TextUtils.isEmpty(imagePath)) {
            val file = File(imagePath)
            if (file.exists()) {
                source = file
            }
        }
        Glide.with(launcher)
                .load(source)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * Shows the progress bar and advances it by one step per 16 ms tick, starting at once.
     */
    private fun startProgressBar(contentView: View) {
        val progressBar = contentView.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.let {
            val remoteConfigManager = RemoteConfigManager.getInstance()
            // Gives 60 steps per second of the remote maximum load time. For example, 3000 ms
            // gives 3000*60/1000 = 180 steps, and 180 ticks of 16 ms fill the bar in about 2.9
            // seconds.
            val maxProgressValue: Int = (remoteConfigManager.getGreetingViewMaxLoadAdTimeMs() * 60 / 1000).toInt()
            progressBar.max = maxProgressValue
            showViewOnMainThread(progressBar)
            // Observable.interval emits on RxJava's computation scheduler; the ticks move the bar,
            // its icon and the dots, so they are handled on the main thread. The subscription is
            // kept so clearResources can stop the ticks.
            progressSubscription = Observable.interval(0, 16, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(ProgressMapper(progressBar, contentView))
                .subscribe(ProgressSubscriber(progressBar, contentView))
        }
    }

    /**
     * A new GreetingAnimator is made for each wait, and only when the layout has the root view
     * group.
     */
    private fun initAnimator(contentView: View) {
        val parentLayout = contentView.findViewById<ViewGroup>(R.id.root)
        parentLayout?.let {
            greetingAnimator = GreetingAnimator(parentLayout)
        }
    }

    /**
     * 加载广告的进度订阅者
     */
    private inner class ProgressSubscriber internal constructor(
        /**
         * 加载广告的进度条
         */
        private val bar: ProgressBar,
        /**
         * 播放移动动画的父窗口
         */
        private val parentView: View
    ) : Subscriber<Int>() {

        /**
         * The interval never completes by itself; the wait normally ends when onProgress reaches
         * max.
         */
        override fun onCompleted() {
            finishProgress()
        }

        override fun onError(e: Throwable) {
            finishProgress()
        }

        override fun onNext(progress: Int) {
            onProgress(progress)
        }

        /**
         * Each value is the bar's progress plus one, so the sequence runs 1, 2, 3 up to max.
         * Reaching max ends the wait; every earlier value moves the icon.
         */
        fun onProgress(curProgress: Int) {
            bar.progress = curProgress
            if (curProgress >= bar.max) {
                finishProgress()
            } else {
                updateIcon(curProgress)
            }
        }

        private fun updateIcon(curProgress: Int) {
            val iconImg = parentView.findViewById<ImageView>(R.id.progress_bar_icon)
            if (iconImg != null) {
                showViewOnMainThread(iconImg)
                if (curProgress > 0) {
                    // 图标随进度条移动
                    iconImg.translationX = bar.measuredWidth.toFloat() * curProgress / bar.max
                    greetingAnimator?.start(iconImg)
                }
            }
        }

        /**
         * 完成播放进度
         */
        private fun finishProgress() {
            // When called from onNext, this unsubscribes the same subscription so no more ticks
            // arrive. It then hides the bar and icon and reports the timeout to adManager.
            clearResources()
            hideViewOnMainThread(bar)
            hideViewOnMainThread(parentView.findViewById(R.id.progress_bar_icon))
            adManager.onProgressTimeout()
        }
    }

    /**
     * Ignores the tick count and derives the next value from the bar's current progress, so the
     * bar itself holds the only progress state.
     */
    private inner class ProgressMapper internal constructor(private val bar: ProgressBar, private val parentView: View) : Func1<Long, Int> {
        override fun call(tick: Long): Int {
            return computeProgress(tick)
        }

        fun computeProgress(tick: Long): Int {
            return computeNextProgress(bar)
        }
    }

    private fun computeNextProgress(bar: ProgressBar): Int {
        return bar.progress + 1
    }

    private fun clearClickListener(view: View?) {
        view?.setOnClickListener(null)
    }

    /**
     * INVISIBLE keeps the view's space, so the layout does not shift when the button hides.
     */
    private class HideViewRunnable constructor(private val view: View?) : Runnable {
        override fun run() {
            view?.visibility = View.INVISIBLE
        }
    }

    private class ShowViewRunnable constructor(private val view: View?) : Runnable {
        override fun run() {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * Drops the ad state and both runnables without touching the dialog or the progress
     * subscription.
     */
    fun reset() {
        adManager.resetAd()
        adManager.setAdLoadedRunnable(null)
        adManager.setAdFailedRunnable(null)
    }

    /**
     * 清除该页面的所有资源
     */
    private fun clearResources() {
        // Both helpers null their field, so a repeat call, such as from finishProgress followed by
        // the dismiss listener, does nothing the second time.
        cancelProgressSubscription()
        releaseAnimator()
    }

    /**
     * 释放动画资源
     */
    private fun releaseAnimator() {
        if (greetingAnimator != null) {
            greetingAnimator!!.release()
        }
        greetingAnimator = null
    }

    /**
     * 取消进度订阅对象
     */
    private fun cancelProgressSubscription() {
        if (progressSubscription != null) {
            progressSubscription!!.unsubscribe()
        }
        progressSubscription = null
    }

    private fun hideViewOnMainThread(view: View?) {
        runOnMainThread(HideViewRunnable(view))
    }

    private fun showViewOnMainThread(view: View?) {
        runOnMainThread(ShowViewRunnable(view))
    }

    /**
     * Runs inline when already on the main looper, so the change takes effect at once; otherwise
     * the change is posted to mainHandler and runs later.
     */
    private fun runOnMainThread(r: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run()
        } else {
            mainHandler.post(r)
        }
    }

    /**
     * Starts at true and keeps that value when the application or its resources are missing.
     * Otherwise it reads the stored switch, with the resource boolean as the fallback.
     */
    private fun isEnabledInPrefs(): Boolean {
        val application = LauncherApplication.getInstance()
        var preferences: SharedPreferences? = null
        var resource: Resources? = null
        if (application != null) {
            preferences = PreferenceHelper.getPreferences(application)
            resource = application.resources
        }

        var result = true
        if (preferences != null && resource != null) {
            val key = resource.getString(R.string.pref_key_enable_greeting_view)
            result = preferences.getBoolean(key, resource.getBoolean(R.bool.settings_enable_greeting_view))
        }
        return result
    }

    /**
     * Writes the switch that isEnabledInPrefs reads, under the same resource key; without an
     * application the call does nothing.
     */
    fun setEnabledPref(enabled: Boolean) {
        val application = LauncherApplication.getInstance()
        var preferences: SharedPreferences? = null
        var resource: Resources? = null
        if (application != null) {
            preferences = PreferenceHelper.getPreferences(application)
            resource = application.resources
        }

        if (preferences != null && resource != null) {
            val key = resource.getString(R.string.pref_key_enable_greeting_view)
            preferences.edit().putBoolean(key, enabled).apply()
        }
    }

    /**
     * Read-increment-write of the daily counter on each show. apply updates the in-memory
     * preferences at once, so a later isCountUnderLimit sees the new count even before it reaches
     * disk.
     */
    private fun incrementGreetingCount() {
        val miscPref = MiscPreferences.getInstance()
        val prefs = miscPref.prefs
        val count = prefs.getInt("prefGreetingCountInfo", 0)
        prefs.edit().putInt("prefGreetingCountInfo", count + 1).apply()
    }
}

/*
 * Shows wallpaper categories in a tabbed pager that switches between still and live wallpapers.
 * onCreate builds the ThemeViewModel, onCreateView inflates the layout and binds its children by
 * hand, and onViewCreated reads any push target from the activity, picks the still or live type
 * from it, then calls loadCategories. loadCategories resets the views to a loading state, gives
 * the pager a fresh adapter and fetches the category list in a coroutine, then shows either the
 * pager with tabs or the empty view. The type field is shared state read by loadCategories, so it
 * must be set before that call.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.applovin.exoplayer2.strategy.TabConfigStrategy
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.model.PushTargetData
import com.live.wallpaper.theme.background.launcher.free.ui.ListNoDataView
import com.live.wallpaper.theme.background.launcher.free.ui.NavigatePagerView
import viewmodel.ThemeViewModel
import viewmodel.ThemeViewModelFactory
import kotlinx.coroutines.launch
import callback.PushTargetProvider
import callback.RetryClickListener
import callback.StillClickListener
import callback.ThemeInstallClickListener4
import listener.SettingClickListener
import adapter.WallpaperPagerAdapter
import databinding.FragmentWallpaperBinding
import data.ApiResult
import data.ResourceType

class WallpaperFragment: Fragment() {
    var type: ResourceType = ResourceType.STILL_WALLPAPER
    var title: String = "Wallpaper"
    lateinit var binding: FragmentWallpaperBinding
    lateinit var pagerAdapter: WallpaperPagerAdapter
    /**
     * These lateinit fields are assigned at different points: model in onCreate, binding in
     * onCreateView and pagerAdapter in loadCategories. Reading one before its assignment has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var model: ThemeViewModel
    /**
     * This is null when the activity is not a PushTargetProvider or returns nothing for this
     * title. When it is set, its list key chooses still or live, and its sub key chooses the
     * starting category page.
     */
    var pushTargetData: PushTargetData? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun loadCategories() {
        // Returns before touching any view when the fragment has no activity, since the adapter is
        // built from the activity.
        val activity = this.activity ?: return
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.pager.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the tab strip's space in the layout while it is hidden.
        binding.tab.visibility = View.INVISIBLE
        // A new adapter is made on each call, so a reload drops the previous type's pages until
        // the new list arrives.
        pagerAdapter = WallpaperPagerAdapter(activity, type)
        binding.pager.adapter = pagerAdapter
        // The coroutine runs on the fragment's lifecycleScope, so it is cancelled if the fragment
        // is destroyed before loadCategoryList returns.
        lifecycleScope.launch {
            val apiResult = model.loadCategoryList(type)
            binding.loading.visibility = View.GONE
            if (apiResult is ApiResult.ApiResultSuccess) {
                val categories = apiResult.data
                pagerAdapter.type = type
                pagerAdapter.categories = categories
                pagerAdapter.notifyDataSetChanged()
                // If a sub key is given, the pager jumps without animation to the first category
                // whose key matches; for example, keys [a, b, c] with sub key b select page 1.
                // With no match or no key, it stays on page 0. This runs before the mediator is
                // attached, and attaching selects the tab of the pager's current item.
                pushTargetData?.pushTargetSubKey?.let { key ->
                    for (i in categories.indices) {
                        if (categories[i].key == key) {
                            binding.pager.setCurrentItem(i, false)
                            break
                        }
                    }
                }
                binding.tab.visibility = View.VISIBLE
                // The two true arguments are autoRefresh, which rebuilds the tabs when the
                // adapter's data changes, and smoothScroll, for tab-driven page changes.
                TabLayoutMediator(binding.tab, binding.pager, true, true,
                    TabConfigStrategy(activity, this@WallpaperFragment, 2)).attach()
            }else{
                binding.tab.visibility = View.INVISIBLE
            }
            // Only a success shows the pager, and only an error shows the empty view. A result of
            // any other kind leaves both hidden, with the spinner already gone.
            binding.pager.visibility = if (apiResult is ApiResult.ApiResultSuccess) View.VISIBLE else View.GONE
            binding.empty.visibility = if (apiResult is ApiResult.ApiResultError) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainActivity = activity ?: return
        // A ViewModelProvider scoped to this fragment returns the same ThemeViewModel across
        // configuration changes, so the factory's type and title take effect only when the model
        // is first created.
        model = ViewModelProvider(this, ThemeViewModelFactory(mainActivity.application, type, title))[ThemeViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent and attachToRoot false gives the root no layout params from
        // a container; the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_wallpaper, null, false)
        // Look up each required child in turn; the first one missing is reported by its id
        var missingId = R.id.app_bar
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar)
        if (appBar != null) {
            missingId = R.id.btn_nav_pager
            val navPager = ViewBindings.findChildViewById<NavigatePagerView>(view, R.id.btn_nav_pager)
            if (navPager != null) {
                missingId = R.id.empty
                val empty = ViewBindings.findChildViewById<ListNoDataView>(view, R.id.empty)
                if (empty != null) {
                    missingId = R.id.live
                    val live = ViewBindings.findChildViewById<TextView>(view, R.id.live)
                    if (live != null) {
                        missingId = R.id.loading
                        val loading = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading)
                        if (loading != null) {
                            missingId = R.id.pager
                            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.pager)
                            if (pager != null) {
                                missingId = R.id.setting
                                val setting = ViewBindings.findChildViewById<ImageView>(view, R.id.setting)
                                if (setting != null) {
                                    missingId = R.id.still
                                    val still = ViewBindings.findChildViewById<TextView>(view, R.id.still)
                                    if (still != null) {
                                        missingId = R.id.tab
                                        val tab = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab)
                                        if (tab != null) {
                                            missingId = androidx.media.R.id.title
                                            val titleView = ViewBindings.findChildViewById<TextView>(view, androidx.media.R.id.title)
                                            if (titleView != null) {
                                                // The cast requires the layout root to be a
                                                // CoordinatorLayout; any other root throws
                                                // ClassCastException here.
                                                val root = view as CoordinatorLayout
                                                binding = FragmentWallpaperBinding(root, appBar, navPager, empty,
                                                    live, loading, pager, setting, still, tab, titleView)
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If app_bar and btn_nav_pager are found but empty is not, missingId is R.id.empty, and
        // its full resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity ?: return
        // A limit of 1 keeps one page on each side of the current page created and bound.
        binding.pager.offscreenPageLimit = 1
        pushTargetData = if (activity is PushTargetProvider) {
            activity.findPushTargetData(title)
        } else {
            null
        }
        // The switch to live happens before loadCategories, so the first fetch uses the live type.
        // Any other list key, or no push target, leaves type unchanged and marks the still tab as
        // selected.
        if (pushTargetData?.pushTargetListKey == "Live") {
            binding.live.isSelected = true
            type = ResourceType.LIVE_WALLPAPER
        }else{
            binding.still.isSelected = true
        }
        loadCategories()
        // The navPager view is linked to the pager whose adapter loadCategories has just set.
        binding.navPager.setPager(binding.pager)
        binding.title.setText(R.string.wallpaper)
        binding.setting.setOnClickListener(SettingClickListener(this, activity, 1))
        // The retry listener belongs to the empty view's button, and that view is shown only after
        // a failed load.
        binding.empty.setButtonOnClickListener(RetryClickListener(this, 9))
        binding.still.setOnClickListener(StillClickListener(this, 5))
        binding.live.setOnClickListener(ThemeInstallClickListener4(this, 13))
    }

}

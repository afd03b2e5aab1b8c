/*
 * Shows the install page for the theme whose key arrives in the launching intent, and closes at
 * once when that key is missing. onCreate builds the tabbed pager for that key, then hands the
 * activity and a numeric selector to each click listener and LiveData observer. Those
 * collaborators drive the screen from there. The loading and animating flags control shakeIcon,
 * which onResume schedules so the coin button wobbles while loading is set.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import com.ixvonix.lib.EventTracker
import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import adapter.ThemePagerAdapter
import base.ActionClickListener
import base.ActivityClickListener
import com.ixvonix.lib.BaseActivity
import base.BillingObserver
import base.CoinsClickListener
import base.GuideClickListener
import base.TabObserver
import base.ThemeInstallObserver
import base.ThemeInstallStateObserver
import base.VipClickListener
import o8.BillingViewModel
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityThemeInstallBinding
import tab.TabConfigStrategy
import viewmodel.ThemeInstallViewModel2
import viewmodel.ThemeViewModelFactory

class ThemeInstallActivity : BaseActivity() {
    companion object {
        val INITIAL_PAGE = 0
    }

    lateinit var binding: ActivityThemeInstallBinding

    /**
     * Built lazily because it reads themeKey. It must first be touched after onCreate assigns the
     * key, or the lateinit property throws.
     */
    val adapter by lazy {
        ThemePagerAdapter(this, themeKey)
    }

    var loading: Boolean = false
    var animating: Boolean = false
    var isPaused = false
    var isReady = false
    var currentPage = 0

    /**
     * The coin-add button is enabled only when not loading. A new wobble starts only while loading
     * and none is running, and animating is cleared on end or cancel so a later call can start
     * again. The 13 keyframes spread over 800 ms swing ±15° twice, then rest; repeatCount 2 gives
     * 3 plays, 2400 ms in all.
     */
    fun shakeIcon() {
        binding.coinAdd.isEnabled = !loading
        if (loading && !animating) {
            animating = true
            val animator = ObjectAnimator.ofFloat(
                binding.coinContainer, "rotation", 0f, 0f, 15f, 0f, -15f, 0f,
                15f, 0f, -15f, 0f, 0f, 0f, 0f
            )
            animator.duration = 800
            animator.repeatCount = 2
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        }
    }

    lateinit var model: ThemeInstallViewModel2
    lateinit var themeKey: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty key. Android skips onStart and onResume after finish()
        // in onCreate, so onResume never reaches the uninitialised binding.
        themeKey = intent?.getStringExtra("key") ?: ""
        if (themeKey.isEmpty()) {
            finish()
            return
        }

        binding = ActivityThemeInstallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model =
            ViewModelProvider(this, ThemeViewModelFactory(application))[ThemeInstallViewModel2::class.java]
        // Lets the ad view follow this activity's lifecycle events.
        lifecycle.addObserver(binding.adView)
        binding.back.setOnClickListener(ActivityClickListener(this, 5))
        binding.guide.setOnClickListener(GuideClickListener(this, 5))
        binding.pager.adapter = adapter
        // The two true flags ask the mediator to rebuild tabs when the adapter changes and to
        // smooth-scroll on tab clicks.
        TabLayoutMediator(
            binding.tab,
            binding.pager,
            true,
            true,
            TabConfigStrategy(this, 5)
        ).attach()
        model.liveTabs().observe(this, TabObserver(this, 3))
        binding.coins.setOnClickListener(CoinsClickListener(this, 5))
        model.liveState().observe(this, ThemeInstallStateObserver(this, 4))
        // With two or more pages the pager opens on the second one, without animation; otherwise
        // it stays on the first.
        if (adapter.itemCount > 1) {
            binding.pager.setCurrentItem(1, false)
        }
        binding.title.text = getString(R.string.unlock_n, 500)
        binding.btnVip.setOnClickListener(VipClickListener(this, 5))
        binding.btnAction.setOnClickListener(ActionClickListener(this, 3))
        EventTracker.logEvent(this, "theme", "A_T_InstallA_onCreate", null, null)
        val billingViewModel = ViewModelProvider(
            this,
            BillingViewModel.BillingViewModelFactory()
        )[BillingViewModel::class.java]
        billingViewModel.prices().observe(this, BillingObserver(this, 1))
        model.liveTheme(themeKey).observe(this, ThemeInstallObserver(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // Posted on a view so it runs on the main thread 300 ms after every resume, not just the
        // first.
        binding.coinAdd.postDelayed( {
            shakeIcon()
        }, 300)

    }



}

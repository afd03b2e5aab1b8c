package base

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import viewmodel.ThemeInstallViewModel2

// Listeners of the theme install page. Each is built as (owner, id); the id only tells apart
// the places that build it.

/** Back/close: finishes the screen. */
class ActivityClickListener(private val activity: Activity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

/** Explains how a theme is unlocked and installed. */
class GuideClickListener(private val activity: ThemeInstallActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity).setMessage(activity.getString(R.string.theme_install_guide, ThemeInstallViewModel2.UNLOCK_COST))
            .setPositiveButton(android.R.string.ok, null).show()
    }
}

/** Opens the paywall. */
class VipClickListener(private val activity: Activity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(
            Intent().setClassName(activity, "com.live.wallpaper.theme.background.launcher.free.activity.VipActivity")
        )
    }
}

/** Earns coins by watching a rewarded video; the page shakes the coin icon while it loads. */
class CoinsClickListener(private val activity: ThemeInstallActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.loading) return
        activity.model.setLoading(true)
        val ad = MobileAds.getRewardedVideoAdInstance(activity)
        ad.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            override fun onRewarded(reward: RewardItem) = activity.model.addAdCoins(reward.amount)
            override fun onRewardedVideoAdClosed() = activity.model.setLoading(false)
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) = activity.model.setLoading(false)
            override fun onRewardedVideoAdLeftApplication() {}
            override fun onRewardedVideoAdLoaded() = ad.show()
            override fun onRewardedVideoAdOpened() {}
            override fun onRewardedVideoCompleted() {}
            override fun onRewardedVideoStarted() {}
        })
        ad.loadAd(activity.getString(R.string.theme_coins_reward_ad_unit), AdRequest.Builder().build())
    }
}

/** Unlocks a locked theme for its coins, or installs an unlocked one through the launcher's theme-apply broadcast. */
class ActionClickListener(private val activity: ThemeInstallActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val state = activity.model.themeState ?: return
        if (state.locked) {
            activity.model.unlock(state.key, ThemeInstallViewModel2.UNLOCK_COST) { ok ->
                Toast.makeText(activity, if (ok) R.string.theme_unlocked else R.string.coins_not_enough, Toast.LENGTH_SHORT).show()
            }
        } else {
            activity.sendBroadcast(
                Intent(ACTION_APPLY_THEME).setPackage(activity.packageName).putExtra(EXTRA_THEME_PACKAGE_NAME, state.key)
            )
            Toast.makeText(activity, R.string.install_successfully, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        // The launcher's ThemeApplyReceiver action and extra.
        const val ACTION_APPLY_THEME =
            "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.action.APPLY_THEME"
        const val EXTRA_THEME_PACKAGE_NAME =
            "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.extra.THEME_PACKAGE_NAME"
    }
}

/** Tab titles: names the tabs, and hides the strip when there is one page or none. */
class TabObserver(private val activity: ThemeInstallActivity, private val id: Int) : Observer<List<String>> {
    override fun onChanged(value: List<String>) {
        value.forEachIndexed { i, title -> activity.binding.tab.getTabAt(i)?.text = title }
        activity.binding.tab.visibility = if (value.size > 1) View.VISIBLE else View.GONE
    }
}

/** Coin-ad loading state: the add-coins icon shakes while it is true. */
class ThemeInstallStateObserver(private val activity: ThemeInstallActivity, private val id: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.loading = value
        activity.shakeIcon()
    }
}

/** Coins and lock state: the coin counter and the action button (unlock or install). */
class ThemeInstallObserver(private val activity: ThemeInstallActivity, private val id: Int) :
    Observer<ThemeInstallViewModel2.ThemeState> {
    override fun onChanged(value: ThemeInstallViewModel2.ThemeState) {
        activity.model.themeState = value
        activity.binding.coins.text = value.coins.toString()
        activity.binding.title.visibility = if (value.locked) View.VISIBLE else View.GONE
        activity.binding.btnAction.text = activity.getString(
            if (value.locked) R.string.unlock_n else R.string.install, ThemeInstallViewModel2.UNLOCK_COST
        )
        activity.binding.btnAction.setBackgroundResource(if (value.locked) R.drawable.bg_btn_unlock else R.drawable.bg_btn)
    }
}

/** Store prices: the VIP button shows the yearly price once the store lists it. */
class BillingObserver(private val activity: Activity, private val id: Int) : Observer<Map<String, SkuDetails>> {
    override fun onChanged(value: Map<String, SkuDetails>) {
        value["yearly"]?.let { (activity as? ThemeInstallActivity)?.binding?.btnVip?.text = it.price }
    }
}

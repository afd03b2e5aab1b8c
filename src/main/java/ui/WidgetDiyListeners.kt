package ui

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import viewmodel.WidgetDiyViewModel

// Listeners of the DIY widget editor. Each is built as (owner, id); the id only tells apart the
// places that build it.

/** VIP state: a VIP saves for free. */
class TabObserver(private val activity: WidgetDiyActivity, private val id: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.isVip = value
        activity.updateSaveButton()
    }
}

/** The loaded widget's photos: fills the photo row and the preview. */
class ImageListObserver(private val activity: WidgetDiyActivity, private val id: Int) : Observer<List<String>> {
    override fun onChanged(value: List<String>) {
        activity.imageDragAdapter.setImages(value)
        activity.updatePreview("")
    }
}

/** Coin balance. */
class ThemeInstallStateObserver(private val activity: WidgetDiyActivity, private val id: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.coins = value
        activity.binding.coins.text = value.toString()
    }
}

/** Choose photo: picks a photo into the first free slot. */
class ThemeInstallClickListener(private val activity: WidgetDiyActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = activity.imageDragAdapter
        if (adapter.selectedCount() < adapter.maxCount()) ImageAddCallback(activity).invoke(adapter.selectedCount())
    }
}

/** Save: free once saved or for a VIP, else 50 coins; with too few coins nothing is saved. */
class ThemeInstallClickListener2(private val activity: WidgetDiyActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.imageDragAdapter.selectedCount() == 0) return
        val cost = if (activity.saved || activity.isVip) 0 else WidgetDiyViewModel.SAVE_COST
        if (activity.coins < cost) {
            Toast.makeText(activity, R.string.coins_not_enough, Toast.LENGTH_SHORT).show()
            return
        }
        activity.binding.btnAction.isEnabled = false
        activity.saveWidget(cost)
    }
}

/** Coins: earns coins by watching a rewarded video. */
class ThemeInstallClickListener3(private val activity: WidgetDiyActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ad = MobileAds.getRewardedVideoAdInstance(activity)
        ad.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            override fun onRewarded(reward: RewardItem) = activity.model.addAdCoins(reward.amount)
            override fun onRewardedVideoAdClosed() {}
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}
            override fun onRewardedVideoAdLeftApplication() {}
            override fun onRewardedVideoAdLoaded() = ad.show()
            override fun onRewardedVideoAdOpened() {}
            override fun onRewardedVideoCompleted() {}
            override fun onRewardedVideoStarted() {}
        })
        ad.loadAd(activity.getString(R.string.theme_coins_reward_ad_unit), AdRequest.Builder().build())
    }
}

/** Back: finishes the screen. */
class ThemeInstallClickListener4(private val activity: WidgetDiyActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

/** Revert: takes all picked photos out again. */
class TimeIntervalClickListener(private val activity: WidgetDiyActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.imageDragAdapter.setImages(emptyList())
        activity.updatePreview("")
        activity.binding.btnAction.isEnabled = false
    }
}

/** Flip interval: lets the user choose how often the photos change. */
class VipClickListener(private val activity: WidgetDiyActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val modes = TimeMode.entries
        AlertDialog.Builder(activity)
            .setItems(modes.map { activity.getString(it.text) }.toTypedArray()) { _, which -> activity.setTimeMode(modes[which]) }
            .show()
    }
}

/** Delete mark of a photo. */
class ImageDeleteCallback(private val activity: WidgetDiyActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.imageDragAdapter.remove(index)
        activity.updatePreview("")
        activity.binding.btnAction.isEnabled = activity.imageDragAdapter.selectedCount() > 0
    }
}

/** Add cell: opens the photo picker for slot [index]; the picked photo comes back in onActivityResult. */
class ImageAddCallback(private val activity: WidgetDiyActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.editIndex = index
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        @Suppress("DEPRECATION")
        activity.startActivityForResult(pick, REQUEST_PICK)
    }

    companion object {
        const val REQUEST_PICK = 1001
    }
}

/** Loads the widget being edited: its photos and flip interval; a saved widget is saved again for free. */
class PreviewLoader(private val activity: WidgetDiyActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val saved = if (activity.isNew) null else withContext(Dispatchers.IO) { activity.model.load(activity.key) }
        if (saved != null) {
            activity.saved = true
            activity.setTimeMode(TimeMode.getMode(saved.flipInterval))
            activity.updateSaveButton()
        } else {
            activity.binding.time.setText(activity.timeMode.text)
        }
        activity.model.imagesLiveData.value = saved?.picList ?: emptyList()
    }
}

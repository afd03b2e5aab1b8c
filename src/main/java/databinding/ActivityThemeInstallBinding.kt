package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.android.launcher3.ad.AdmobNativeBannerView
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.google.android.material.tabs.TabLayout

/** View binding of layout activity_theme_install. */
class ActivityThemeInstallBinding(val root: View) {
    val back: ImageView = root.requireViewById<ImageView>(R.id.back)
    val guide: ImageView = root.requireViewById<ImageView>(R.id.guide)
    val title: TextView = root.requireViewById<TextView>(R.id.title)
    val coinContainer: View = root.requireViewById<View>(R.id.coin_container)
    val coinAdd: ImageView = root.requireViewById<ImageView>(R.id.coin_add)
    val coins: TextView = root.requireViewById<TextView>(R.id.coins)
    val tab: TabLayout = root.requireViewById<TabLayout>(R.id.tab)
    val pager: ViewPager2 = root.requireViewById<ViewPager2>(R.id.pager)
    val btnVip: TextView = root.requireViewById<TextView>(R.id.btn_vip)
    val btnAction: TextView = root.requireViewById<TextView>(R.id.btn_action)

    /** The banner (ad_view); it follows the screen's lifecycle. */
    val adView: AdmobNativeBannerView = root.requireViewById<AdmobNativeBannerView>(R.id.ad_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityThemeInstallBinding =
            ActivityThemeInstallBinding(inflater.inflate(R.layout.activity_theme_install, null, false))
    }
}

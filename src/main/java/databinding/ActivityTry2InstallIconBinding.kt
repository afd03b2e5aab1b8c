package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R

/** View binding of layout activity_try2_install_icon. */
class ActivityTry2InstallIconBinding(val root: View) {
    val back: ImageView = root.requireViewById<ImageView>(R.id.back)
    val close: TextView = root.requireViewById<TextView>(R.id.close)
    val logo: ImageView = root.requireViewById<ImageView>(R.id.logo)
    val loading: View = root.requireViewById<View>(R.id.loading)
    val status: TextView = root.requireViewById<TextView>(R.id.status)
    val tips: TextView = root.requireViewById<TextView>(R.id.tips)

    /** The banner slot (ad_view). No banner view is built into this module yet, so it observes nothing. */
    val adView: LifecycleObserver = object : DefaultLifecycleObserver {}

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTry2InstallIconBinding =
            ActivityTry2InstallIconBinding(inflater.inflate(R.layout.activity_try2_install_icon, null, false))
    }
}

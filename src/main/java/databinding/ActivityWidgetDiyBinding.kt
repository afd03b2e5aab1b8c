package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R

/** View binding of layout activity_widget_diy. */
class ActivityWidgetDiyBinding(val root: View) {
    val back: View = root.requireViewById(R.id.back)
    val btnAction: View = root.requireViewById(R.id.btn_action)
    val tvAction: TextView = root.requireViewById(R.id.tv_action)
    val btnVip: View = root.requireViewById(R.id.btn_vip)
    val choosePhoto: View = root.requireViewById(R.id.choose_photo)
    val coinContainer: View = root.requireViewById(R.id.coin_container)
    val coins: TextView = root.requireViewById(R.id.coins)
    val ivList: RecyclerView = root.requireViewById(R.id.iv_list)
    val preview1: ImageView = root.requireViewById(R.id.preview1)
    val preview2: ImageView = root.requireViewById(R.id.preview2)
    val preview3: ImageView = root.requireViewById(R.id.preview3)
    val revert: View = root.requireViewById(R.id.revert)
    val time: TextView = root.requireViewById(R.id.time)
    val timeInterval: View = root.requireViewById(R.id.time_interval)
    val tvNum: TextView = root.requireViewById(R.id.tv_num)

    /** The banner slot (ad_view). No banner view is built into this module yet, so it observes nothing. */
    val adView: LifecycleObserver = object : DefaultLifecycleObserver {}

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWidgetDiyBinding =
            ActivityWidgetDiyBinding(inflater.inflate(R.layout.activity_widget_diy, null, false))
    }
}

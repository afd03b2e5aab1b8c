package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout activity_vip_open (the paywall shown at launch: lifetime or free trial). */
class VipOpenLayoutBinding(
    val root: ConstraintLayout,
    val back: ImageView,
    val bgVideo2: VideoView,
    val btnContinue: Button,
    val chooseContent: TextView,
    /** The switch's label (chooser_title). */
    val freeTrialText: TextView,
    val clChooser: ConstraintLayout,
    val clInfo: ConstraintLayout,
    /** The plan's description (content_value). */
    val contentText: TextView,
    val du: TextView,
    val eii: TextView,
    val noAd: TextView,
    val noPayment: TextView,
    val ppText: TextView,
    val switchPayment: SwitchCompat,
    val textContent: TextView,
    val textTitle: TextView,
    val theme1000: TextView,
    val title: TextView,
    /** The plan's title with its price (title_value). */
    val titleText: TextView,
    val tou: TextView,
    val widget1000: TextView,
)

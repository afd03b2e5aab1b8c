package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout activity_vip (the paywall: yearly or monthly plan). */
class VipLayoutBinding(
    val root: ConstraintLayout,
    val back: ImageView,
    val bgVideo: VideoView,
    val btnContinue: Button,
    val budgeBest: ImageView,
    val budgeOff: ImageView,
    val ivMonthly: ImageView,
    val ivYearly: ImageView,
    val pp: TextView,
    val selectMonthly: View,
    val selectYearly: View,
    val textContent: TextView,
    val textTitle: TextView,
    val topTitle: ImageView,
    val tou: TextView,
    val tvCancelText: TextView,
    val tvMonthlyText: TextView,
    val tvMonthlyTitle: TextView,
    val tvMonthlyValue: TextView,
    val tvYearlyText: TextView,
    val tvYearlyTitle: TextView,
    val tvYearlyValue: TextView,
    val vipMonthly: ConstraintLayout,
    val vipYearly: ConstraintLayout,
)

/*
 * Shows a premium purchase screen in one of two layouts, chosen by the boolean "opening" intent
 * extra, and starts a purchase for the product id the user picked. onCreate inflates and binds the
 * chosen layout by hand, copies the views both layouts share into lateinit fields, then observes
 * per-product flows from BillingRegistry. Each emission stores a price in micros or a currency
 * symbol into fields, then redraws through updatePaymentChooser, updateYearlyPrices or
 * updateMonthlyPrices. Those methods fall back to BillingPrices defaults while a price is still
 * zero. A true status, or a purchased signal for three of the products, closes the activity.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBindings
import c2.PriceFormatter
import c9.RemoteConfig
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import l8.BillingPrices
import m8.BillingHolder
import o8.BillingRegistry
import o8.BillingViewModel
import o8.SkuCurrencyFlow
import o8.SkuDescriptionFlow
import o8.SkuPriceFlow
import o8.SkuPriceMicrosFlow
import o8.SkuTitleFlow
import databinding.VipLayoutBinding
import databinding.VipOpenLayoutBinding
import com.ixvonix.lib.EventTracker

/**
 * Exactly one of vipOpenBinding and vipBinding is set in onCreate, and most of the logic branches
 * on which one is non-null rather than re-reading fromOpening.
 */
class VipActivity : BillingHolder() {

    /**
     * Non-null only when the activity was opened with the "opening" extra set to true;
     * updatePaymentChooser does nothing while it is null.
     */
    private var vipOpenBinding: VipOpenLayoutBinding? = null
    /**
     * Non-null only for the regular layout; the yearly and monthly text fields below are filled
     * from it, so on the opening layout they stay null.
     */
    private var vipBinding: VipLayoutBinding? = null
    /**
     * Which view this points to depends on billedMode, see the assignments inside onCreate; the
     * price methods write through safe calls, so a null here makes them skip the write.
     */
    private var yearlyText: TextView? = null
    private var yearlyWeeklyText: TextView? = null
    private var monthlyText: TextView? = null
    private var monthlyWeeklyText: TextView? = null

    private lateinit var bgVideo: VideoView
    private lateinit var btnContinue: TextView
    private lateinit var back: View
    private lateinit var pp: TextView
    private lateinit var tou: TextView
    private lateinit var viewModel: BillingViewModel

    /**
     * Prices are in micros, one millionth of a currency unit; zero means no value has arrived yet,
     * and the display code then uses the default prices.
     */
    private var lifetimePrice: Long = 0
    private var yearlyPrice: Long = 0
    private var monthlyPrice: Long = 0
    private var weeklyBasePrice: Long = 0
    private var fromOpening = false
    /**
     * Overwritten by whichever currency observer emitted last: both the yearly and the trial
     * product write it.
     */
    private var currencySymbol: String = "$"

    /**
     * True only when the remote value equals 1; the default must be registered as a Long under the
     * same key, or the cast throws while the activity is being constructed.
     */
    private val billedMode = RemoteConfig.getInstance().let { config ->
        config.getLong("android_vip_mode_show", config.defaults["android_vip_mode_show"] as Long) == 1L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle or missing key both give false, so the regular layout is the
        // default.
        fromOpening = intent.extras?.getBoolean("opening", false) ?: false

        // thrown when an inflated layout lacks a view the binding needs
        fun missingView(root: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each findChildViewById result must be non-null; a missing id throws with the resource
        // name, so both layout files have to contain every id listed in their branch.
        val view = if (fromOpening) {
            // opened at launch: layout with the payment switch
            val layout = layoutInflater.inflate(R.layout.activity_vip_open, null, false)
            val backView = ViewBindings.findChildViewById<ImageView>(layout, R.id.back)
                ?: missingView(layout, R.id.back)
            val bgVideo2View = ViewBindings.findChildViewById<VideoView>(layout, R.id.bg_video2)
                ?: missingView(layout, R.id.bg_video2)
            val continueButton = ViewBindings.findChildViewById<Button>(layout, R.id.btn_continue)
                ?: missingView(layout, R.id.btn_continue)
            val chooseContent = ViewBindings.findChildViewById<TextView>(layout, R.id.choose_content)
                ?: missingView(layout, R.id.choose_content)
            val chooserTitle = ViewBindings.findChildViewById<TextView>(layout, R.id.chooser_title)
                ?: missingView(layout, R.id.chooser_title)
            val clChooser = ViewBindings.findChildViewById<ConstraintLayout>(layout, R.id.cl_chooser)
                ?: missingView(layout, R.id.cl_chooser)
            val clInfo = ViewBindings.findChildViewById<ConstraintLayout>(layout, R.id.cl_info)
                ?: missingView(layout, R.id.cl_info)
            val contentValue = ViewBindings.findChildViewById<TextView>(layout, R.id.content_value)
                ?: missingView(layout, R.id.content_value)
            val du = ViewBindings.findChildViewById<TextView>(layout, R.id.du)
                ?: missingView(layout, R.id.du)
            val eii = ViewBindings.findChildViewById<TextView>(layout, R.id.eii)
                ?: missingView(layout, R.id.eii)
            val noAd = ViewBindings.findChildViewById<TextView>(layout, R.id.no_ad)
                ?: missingView(layout, R.id.no_ad)
            val noPayment = ViewBindings.findChildViewById<TextView>(layout, R.id.no_payment)
                ?: missingView(layout, R.id.no_payment)
            val ppView = ViewBindings.findChildViewById<TextView>(layout, R.id.pp)
                ?: missingView(layout, R.id.pp)
            val switchPayment = ViewBindings.findChildViewById<SwitchCompat>(layout, R.id.switch_payment)
                ?: missingView(layout, R.id.switch_payment)
            val textContent = ViewBindings.findChildViewById<TextView>(layout, R.id.text_content)
                ?: missingView(layout, R.id.text_content)
            val textTitle = ViewBindings.findChildViewById<TextView>(layout, R.id.text_title)
                ?: missingView(layout, R.id.text_title)
            val theme1000 = ViewBindings.findChildViewById<TextView>(layout, R.id.theme1000)
                ?: missingView(layout, R.id.theme1000)
            val titleView = ViewBindings.findChildViewById<TextView>(layout, R.id.title)
                ?: missingView(layout, R.id.title)
            val titleValue = ViewBindings.findChildViewById<TextView>(layout, R.id.title_value)
                ?: missingView(layout, R.id.title_value)
            val touView = ViewBindings.findChildViewById<TextView>(layout, R.id.tou)
                ?: missingView(layout, R.id.tou)
            val widget1000 = ViewBindings.findChildViewById<TextView>(layout, R.id.widget1000)
                ?: missingView(layout, R.id.widget1000)
            // The cast requires the layout's root element to be a ConstraintLayout.
            val root = layout as ConstraintLayout
            vipOpenBinding = VipOpenLayoutBinding(
                root, backView, bgVideo2View, continueButton, chooseContent, chooserTitle,
                clChooser, clInfo, contentValue, du, eii,
                noAd, noPayment, ppView, switchPayment, textContent,
                textTitle, theme1000, titleView, titleValue, touView,
                widget1000
            )
            root
        } else {
            val layout = layoutInflater.inflate(R.layout.activity_vip, null, false)
            val backView = ViewBindings.findChildViewById<ImageView>(layout, R.id.back)
                ?: missingView(layout, R.id.back)
            val bgVideoView = ViewBindings.findChildViewById<VideoView>(layout, R.id.bg_video)
                ?: missingView(layout, R.id.bg_video)
            val continueButton = ViewBindings.findChildViewById<Button>(layout, R.id.btn_continue)
                ?: missingView(layout, R.id.btn_continue)
            val budgeBest = ViewBindings.findChildViewById<ImageView>(layout, R.id.budge_best)
                ?: missingView(layout, R.id.budge_best)
            val budgeOff = ViewBindings.findChildViewById<ImageView>(layout, R.id.budge_off)
                ?: missingView(layout, R.id.budge_off)
            val ivMonthly = ViewBindings.findChildViewById<ImageView>(layout, R.id.iv_monthly)
                ?: missingView(layout, R.id.iv_monthly)
            val ivYearly = ViewBindings.findChildViewById<ImageView>(layout, R.id.iv_yearly)
                ?: missingView(layout, R.id.iv_yearly)
            val ppView = ViewBindings.findChildViewById<TextView>(layout, R.id.pp)
                ?: missingView(layout, R.id.pp)
            val selectMonthly = ViewBindings.findChildViewById<View>(layout, R.id.select_monthly)
                ?: missingView(layout, R.id.select_monthly)
            val selectYearly = ViewBindings.findChildViewById<View>(layout, R.id.select_yearly)
                ?: missingView(layout, R.id.select_yearly)
            val textContent = ViewBindings.findChildViewById<TextView>(layout, R.id.text_content)
                ?: missingView(layout, R.id.text_content)
            val textTitle = ViewBindings.findChildViewById<TextView>(layout, R.id.text_title)
                ?: missingView(layout, R.id.text_title)
            val topTitle = ViewBindings.findChildViewById<ImageView>(layout, R.id.top_title)
                ?: missingView(layout, R.id.top_title)
            val touView = ViewBindings.findChildViewById<TextView>(layout, R.id.tou)
                ?: missingView(layout, R.id.tou)
            val tvCancelText = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_cancel_text)
                ?: missingView(layout, R.id.tv_cancel_text)
            val tvMonthlyText = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_monthly_text)
                ?: missingView(layout, R.id.tv_monthly_text)
            val tvMonthlyTitle = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_monthly_title)
                ?: missingView(layout, R.id.tv_monthly_title)
            val tvMonthlyValue = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_monthly_value)
                ?: missingView(layout, R.id.tv_monthly_value)
            val tvYearlyText = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_yearly_text)
                ?: missingView(layout, R.id.tv_yearly_text)
            val tvYearlyTitle = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_yearly_title)
                ?: missingView(layout, R.id.tv_yearly_title)
            val tvYearlyValue = ViewBindings.findChildViewById<TextView>(layout, R.id.tv_yearly_value)
                ?: missingView(layout, R.id.tv_yearly_value)
            val vipMonthly = ViewBindings.findChildViewById<ConstraintLayout>(layout, R.id.vip_monthly)
                ?: missingView(layout, R.id.vip_monthly)
            val vipYearly = ViewBindings.findChildViewById<ConstraintLayout>(layout, R.id.vip_yearly)
                ?: missingView(layout, R.id.vip_yearly)
            val root = layout as ConstraintLayout
            vipBinding = VipLayoutBinding(
                root, backView, bgVideoView, continueButton, budgeBest, budgeOff,
                ivMonthly, ivYearly, ppView, selectMonthly, selectYearly,
                textContent, textTitle, topTitle, touView, tvCancelText,
                tvMonthlyText, tvMonthlyTitle, tvMonthlyValue, tvYearlyText, tvYearlyTitle,
                tvYearlyValue, vipMonthly, vipYearly
            )
            root
        }
        setContentView(view)
        // The provider keeps the same BillingViewModel across configuration changes of this
        // activity.
        viewModel = ViewModelProvider(this, BillingViewModel.Factory())
            .get(BillingViewModel::class.java)

        // Because one of the two branches above always assigned its binding, every elvis chain
        // here resolves and the return@run exits are not reached; if they were, the lateinit
        // fields would stay unset and the later listeners would throw.
        run {
            btnContinue =
                vipOpenBinding?.btnContinue ?: vipBinding?.btnContinue ?: return@run
            bgVideo = vipOpenBinding?.bgVideo2 ?: vipBinding?.bgVideo ?: return@run
            back = vipOpenBinding?.back ?: vipBinding?.back ?: return@run
            pp = vipOpenBinding?.ppText ?: vipBinding?.pp ?: return@run
            tou = vipOpenBinding?.tou ?: vipBinding?.tou ?: return@run

            // The resource URI uses the application package plus the raw resource id, choosing the
            // second video for the opening layout.
            bgVideo.setVideoURI(
                Uri.parse(
                    "android.resource://com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher/" + if (fromOpening) R.raw.vip2 else R.raw.vip
                )
            )
            // Looping can only be set on the MediaPlayer handed to the prepared callback, so it is
            // done here rather than on the VideoView.
            bgVideo.setOnPreparedListener { it.isLooping = true }

            // In billed mode the badge and the per-period text views swap roles: the value view
            // shows the "billed" label and the title view shows the per-week price; otherwise the
            // text view shows the per-period price and the value view shows the full price.
            vipBinding?.let {
                it.tvYearlyText.isVisible = !billedMode
                it.tvMonthlyText.isVisible = !billedMode
                it.budgeBest.isVisible = !billedMode
                it.budgeOff.isVisible = billedMode
                yearlyText = if (billedMode) it.tvYearlyValue else it.tvYearlyText
                yearlyWeeklyText = if (billedMode) it.tvYearlyTitle else it.tvYearlyValue
                monthlyText = if (billedMode) it.tvMonthlyValue else it.tvMonthlyText
                monthlyWeeklyText = if (billedMode) it.tvMonthlyTitle else it.tvMonthlyValue
            }

            // Flipping the switch only redraws the opening layout; the purchase id is read from
            // the switch again on each Continue click.
            vipOpenBinding?.switchPayment?.setOnCheckedChangeListener { _, _ ->
                updatePaymentChooser()
            }
        }

        // plan selection for the regular layout
        vipBinding?.let {
            val monthlyShown = it.vipMonthly.isVisible
            val config = RemoteConfig.getInstance()
            val monthlyDefault = config.defaults["android_iab_month"] as Boolean
            // The non-short-circuit and evaluates both sides; the monthly card is hidden only if
            // it is currently visible and the remote flag reads false.
            if (monthlyShown and !config.getBoolean("android_iab_month", monthlyDefault)) {
                it.vipMonthly.isInvisible = true // keeps its space in the layout
            }
            // The two cards act as a radio pair: selecting one clears the other, and the Continue
            // handler reads only selectYearly.
            it.vipYearly.setOnClickListener { _ ->
                it.selectYearly.isSelected = true
                it.selectMonthly.isSelected = false
            }
            it.vipMonthly.setOnClickListener { _ ->
                it.selectYearly.isSelected = false
                it.selectMonthly.isSelected = true
            }
            // Simulates a tap so yearly is the initial selection before any user input.
            it.vipYearly.callOnClick()
        }

        // replaces all paint flags with the underline flag
        pp.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tou.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        pp.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")))
        }
        tou.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/terms")))
        }
        // Opening layout: switch on buys "3_days_free_", off buys "permanent". Regular layout:
        // yearly selected buys "yearly", otherwise "premuim_monthly".
        btnContinue.setOnClickListener {
            val sku = vipOpenBinding?.let { binding ->
                if (binding.switchPayment.isChecked) "3_days_free_" else "permanent"
            } ?: if (vipBinding?.selectYearly?.isSelected == true) "yearly" else "premuim_monthly"
            viewModel.buy(this, sku)
        }
        back.setOnClickListener {
            finish()
        }
        // Renders the yearly texts once immediately; with yearlyPrice still zero this shows the
        // default prices until the flows emit.
        updateYearlyPrices()

        // A true status closes the screen; false and null leave it open.
        viewModel.statusLiveData().observe(this) {
            if (it == true) {
                finish()
            }
        }

        // detail flows of a plan; the observed ones fill in its price
        fun skuFlow(sku: String) = BillingRegistry.billingDataSource.skuDetailsMap[sku]!!

        SkuTitleFlow(skuFlow("permanent")).asLiveData()
        SkuDescriptionFlow(skuFlow("permanent")).asLiveData()
        SkuPriceFlow(skuFlow("permanent")).asLiveData()
        SkuCurrencyFlow(skuFlow("permanent")).asLiveData()
        // Only the micros flow is observed for this product; its value feeds the lifetime price
        // shown when the switch is off.
        SkuPriceMicrosFlow(skuFlow("permanent")).asLiveData().observe(this) {
            lifetimePrice = it
            updatePaymentChooser()
        }

        SkuTitleFlow(skuFlow("yearly")).asLiveData()
        SkuDescriptionFlow(skuFlow("yearly")).asLiveData()
        SkuPriceFlow(skuFlow("yearly")).asLiveData()
        val yearlyCurrency = SkuCurrencyFlow(skuFlow("yearly")).asLiveData()
        SkuPriceMicrosFlow(skuFlow("yearly")).asLiveData()
        // Observed LiveData only delivers while this activity is at least started, so the currency
        // and prices below arrive once the screen is visible.
        yearlyCurrency.observe(this) {
            currencySymbol = it
            updateYearlyPrices()
        }

        SkuTitleFlow(skuFlow("yearly")).asLiveData()
        SkuDescriptionFlow(skuFlow("yearly")).asLiveData()
        SkuPriceFlow(skuFlow("yearly")).asLiveData()
        SkuCurrencyFlow(skuFlow("yearly")).asLiveData()
        // Example: 51_990_000 micros becomes 51.99 for the full price and about 0.9998 per week
        // after dividing by 52.
        SkuPriceMicrosFlow(skuFlow("yearly")).asLiveData().observe(this) {
            yearlyPrice = it
            updateYearlyPrices()
        }

        SkuTitleFlow(skuFlow("3_days_free_")).asLiveData()
        SkuDescriptionFlow(skuFlow("3_days_free_")).asLiveData()
        SkuPriceFlow(skuFlow("3_days_free_")).asLiveData()
        val trialCurrency = SkuCurrencyFlow(skuFlow("3_days_free_")).asLiveData()
        SkuPriceMicrosFlow(skuFlow("3_days_free_")).asLiveData()
        // The trial currency also replaces currencySymbol, so the monthly and yearly texts use
        // whichever symbol arrived last until they are redrawn.
        trialCurrency.observe(this) {
            currencySymbol = it
            updatePaymentChooser()
        }

        SkuTitleFlow(skuFlow("3_days_free_")).asLiveData()
        SkuDescriptionFlow(skuFlow("3_days_free_")).asLiveData()
        SkuPriceFlow(skuFlow("3_days_free_")).asLiveData()
        SkuCurrencyFlow(skuFlow("3_days_free_")).asLiveData()
        // The trial product's micros are stored as weeklyBasePrice and divided by four for the
        // switched-on title.
        SkuPriceMicrosFlow(skuFlow("3_days_free_")).asLiveData().observe(this) {
            weeklyBasePrice = it
            updatePaymentChooser()
        }

        SkuTitleFlow(skuFlow("premuim_monthly")).asLiveData()
        SkuDescriptionFlow(skuFlow("premuim_monthly")).asLiveData()
        SkuPriceFlow(skuFlow("premuim_monthly")).asLiveData()
        SkuCurrencyFlow(skuFlow("premuim_monthly")).asLiveData()
        // Only the regular layout has monthly views; on the opening layout this store still feeds
        // the monthlyPrice check in updatePaymentChooser.
        SkuPriceMicrosFlow(skuFlow("premuim_monthly")).asLiveData().observe(this) {
            monthlyPrice = it
            updateMonthlyPrices()
        }

        // Each of these three products closes the screen once owned; the monthly product has no
        // such observer here.
        viewModel.isPurchased("yearly").observe(this) {
            if (it == true) {
                finish()
            }
        }
        viewModel.isPurchased("3_days_free_").observe(this) {
            if (it == true) {
                finish()
            }
        }
        viewModel.isPurchased("permanent").observe(this) {
            if (it == true) {
                finish()
            }
        }

        // Any change in the view model's prices triggers a full redraw of all three price areas,
        // using whatever is stored in the fields at that moment.
        viewModel.pricesLiveData.observe(this) {
            updateMonthlyPrices()
            updateYearlyPrices()
            updatePaymentChooser()
        }

        // Draws the opening layout's initial state for the default switch position; on the regular
        // layout the call returns without effect.
        updatePaymentChooser()

        EventTracker.logEvent(this, "theme", "A_VipA_onCreate", null, null)
    }

    override fun onResume() {
        super.onResume()

        // bgVideo was assigned in onCreate's run block; resuming restarts playback after onPause
        // paused it.
        bgVideo.start()
    }

    /**
     * Redraws the opening layout's title, content, button and trial texts from the switch state;
     * it is called on every switch change and on each lifetime, trial or currency emission.
     */
    private fun updatePaymentChooser() {
        vipOpenBinding?.let { binding ->
            if (binding.switchPayment.isChecked) {
                // Example: weeklyBasePrice 9_990_000 gives 9.99 / 4 = 2.4975 before PriceFormatter
                // formats it; the live value is used only if the currency is non-empty and
                // monthlyPrice is non-zero, else the default monthly price divided by four.
                val monthlyWeekly = weeklyBasePrice / 1_000_000.0 / 4
                val monthlyDisplay =
                    if (currencySymbol.isNotEmpty() && monthlyPrice != 0L) "$currencySymbol${PriceFormatter.format(monthlyWeekly)}" else "$${PriceFormatter.format(BillingPrices.defaultMonthlyPrice.toDouble() / 1 / 4)}"
                binding.titleText.text = getString(R.string.monthly_title, monthlyDisplay)
                binding.contentText.text = getString(R.string.monthly_content)
                binding.btnContinue.text = getString(R.string.try_for_free)
                // isVisible = true pairs with isInvisible below, so the no-payment line keeps its
                // space when hidden rather than collapsing the layout.
                binding.noPayment.isVisible = true
                binding.chooseContent.isVisible = false
                binding.freeTrialText.text = getString(R.string.free_trial_enable)
            } else {
                // If formatting the lifetime string throws, the catch prints the trace and shows
                // the raw template with the "$%s" placeholder text removed.
                try {
                    // Uses the live lifetime price only when both a currency symbol and a non-zero
                    // price exist, otherwise the default yearly price with a dollar sign.
                    val lifetimeDisplay = if (currencySymbol.isNotEmpty() && lifetimePrice != 0L)
                        "$currencySymbol${PriceFormatter.format(lifetimePrice / 1_000_000.0)}"
                    else "$${PriceFormatter.format(BillingPrices.defaultYearlyPrice.toDouble() / 1)}"
                    binding.titleText.text =
                        getString(R.string.life_time, lifetimeDisplay)
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.titleText.text =
                        getString(R.string.life_time).replace("$%s", "")
                }
                binding.contentText.text = getString(R.string.pay_once)
                binding.btnContinue.text = getString(R.string.continue_str)
                binding.noPayment.isInvisible = true
                binding.chooseContent.isVisible = true
                binding.freeTrialText.text = getString(R.string.not_sure)
            }
        }
    }

    /**
     * Both text fields are null on the opening layout, so this only changes the regular layout;
     * the live branch runs once a currency and a non-zero monthly price are both known.
     */
    private fun updateMonthlyPrices() {
        if (currencySymbol.isNotEmpty() && monthlyPrice != 0L) {
            monthlyText?.text =
                if (billedMode) getString(R.string.billed_monthly) else getString(
                    R.string.per_monthly,
                    "$currencySymbol ${PriceFormatter.format(monthlyPrice / 1_000_000.0)}"
                )
            // Per-week figures divide the monthly price by 4, e.g. 9_990_000 micros gives 9.99 / 4
            // = 2.4975.
            monthlyWeeklyText?.text =
                if (billedMode) getString(
                    R.string.per_weekly,
                    "$currencySymbol ${PriceFormatter.format(monthlyPrice / 1_000_000.0 / 4)}"
                ) else "$currencySymbol ${PriceFormatter.format(monthlyPrice / 1_000_000.0)}"
        } else {
            // In this fallback the per-month text inserts the default price as is, while the other
            // text passes it through PriceFormatter.
            monthlyText?.text =
                if (billedMode) getString(R.string.billed_monthly) else getString(
                    R.string.per_monthly,
                    "$ ${BillingPrices.defaultMonthlyPrice}"
                )
            monthlyWeeklyText?.text =
                if (billedMode) getString(
                    R.string.per_weekly,
                    "$ ${PriceFormatter.format(BillingPrices.defaultMonthlyPrice.toDouble() / 1 / 4)}"
                ) else "$ ${PriceFormatter.format(BillingPrices.defaultMonthlyPrice.toDouble() / 1)}"
        }
    }

    /**
     * Mirrors updateMonthlyPrices with 52 weeks per year; called at startup, on yearly currency or
     * price emissions, and on any change of the view model's prices.
     */
    private fun updateYearlyPrices() {
        if (currencySymbol.isNotEmpty() && yearlyPrice != 0L) {
            yearlyText?.text =
                if (billedMode) getString(R.string.billed_yearly) else getString(
                    R.string.per_yearly,
                    "$currencySymbol ${PriceFormatter.format(yearlyPrice / 1_000_000.0)}"
                )
            yearlyWeeklyText?.text =
                if (billedMode) getString(
                    R.string.per_weekly,
                    "$currencySymbol ${PriceFormatter.format(yearlyPrice / 1_000_000.0 / 52)}"
                ) else "$currencySymbol ${PriceFormatter.format(yearlyPrice / 1_000_000.0)}"
        } else {
            // Same fallback pattern: the default yearly price is inserted unformatted here and
            // formatted for the weekly and full-price text.
            yearlyText?.text =
                if (billedMode) getString(R.string.billed_yearly) else getString(
                    R.string.per_yearly,
                    "$ ${BillingPrices.defaultYearlyPrice}"
                )
            yearlyWeeklyText?.text =
                if (billedMode) getString(
                    R.string.per_weekly,
                    "$ ${PriceFormatter.format(BillingPrices.defaultYearlyPrice.toDouble() / 1 / 52)}"
                ) else "$ ${PriceFormatter.format(BillingPrices.defaultYearlyPrice.toDouble() / 1)}"
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the position, so onResume continues the video instead of restarting it.
        bgVideo.pause()
    }

    companion object {
        /**
         * The new-task flag lets a caller start this screen from a non-activity context such as a
         * service or application context.
         */
        fun createIntent(context: Context) =
            Intent(context, VipActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
    }
}

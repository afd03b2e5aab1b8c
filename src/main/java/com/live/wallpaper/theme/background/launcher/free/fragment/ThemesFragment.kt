/*
 * Configures the shared category fragment for the theme resource type. After the view is created,
 * it ties the screen to billing: it observes the VIP state for as long as the view lives, gives
 * the install button a click listener and adds a page-change listener to the pager. Each listener
 * and observer receives this fragment as its first argument.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import config.BillingPrices
import callback.ThemeInstallClickListener2
import callback.ThemeInstallObserver
import billing.BillingViewModel
import base.BaseCategoryFragment
import base.ThemePageChangeListener
import data.ResourceType

open class ThemesFragment: BaseCategoryFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }
    private val type = ResourceType.THEME
    private val title = "Theme"
    private val key = "theme"

    override fun getKey(): String {
        return key
    }

    override fun getTitle(): String {
        return this.title
    }

    override fun getType(): ResourceType {
        return this.type
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val billingViewModel = ViewModelProvider(this, BillingViewModel.BillingViewModelFactory())[BillingViewModel::class.java]
        // Observing with viewLifecycleOwner rather than the fragment removes the observer when the
        // view is destroyed, so a recreated view does not leave an earlier observer active.
        billingViewModel.vipState().observe(viewLifecycleOwner, ThemeInstallObserver(this, 4))
        binding.install.setOnClickListener(ThemeInstallClickListener2(this, 10))
        binding.pager.addPageChangeListener(ThemePageChangeListener(this))
        val vipPrice = BillingPrices.vipPrice
    }

}

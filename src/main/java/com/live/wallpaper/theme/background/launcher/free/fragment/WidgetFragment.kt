/*
 * Configures the shared category fragment for the widget resource type. While its view is being
 * built, it observes the VIP state with an observer built with this fragment and shows the diy
 * button with a click listener. This setup is done in onCreateView rather than onViewCreated, and
 * the base class's view is returned as is.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import callback.VipClickListener2
import callback.VipObserver
import billing.BillingViewModel
import base.BaseCategoryFragment
import data.ResourceType

class WidgetFragment : BaseCategoryFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val type = ResourceType.WIDGET
    private val title = "Widget"
    private val key = "widget"

    override fun getKey(): String {
        return key
    }

    override fun getTitle(): String {
        return this.title
    }

    override fun getType(): ResourceType {
        return this.type
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is created first, so binding is read only after the base class has built
        // the view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val billingViewModel = ViewModelProvider(this, BillingViewModel.BillingViewModelFactory())[BillingViewModel::class.java]
        // viewLifecycleOwner ties the observer to this view's lifetime, so it is removed when the
        // view is destroyed.
        billingViewModel.vipState().observe(viewLifecycleOwner, VipObserver(this, 5))
        binding.diy.visibility = View.VISIBLE
        binding.diy.setOnClickListener(VipClickListener2(this, 11))
        return view
    }


}

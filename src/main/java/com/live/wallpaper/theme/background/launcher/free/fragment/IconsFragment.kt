/*
 * Supplies the icon resource type, title and key to the shared category fragment base. Once the
 * view exists, it shows the diy and guide controls and gives the diy button a click listener built
 * with this fragment.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import android.os.Bundle
import android.view.View
import callback.ThemeInstallClickListener4
import base.BaseCategoryFragment
import data.ResourceType

class IconsFragment: BaseCategoryFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    private val type = ResourceType.ICON
    private val title = "Icon"
    private val key = "icon"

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
        // These lines run after the super call, so whatever the base class sets up in its own
        // onViewCreated is already in place before its views are changed.
        binding.diy.visibility = View.VISIBLE
        binding.guide.visibility = View.VISIBLE
        binding.diy.setOnClickListener(ThemeInstallClickListener4(this, 11))
    }

}

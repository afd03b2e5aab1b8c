package tab

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity

/** Names the theme page's tabs after its previews. */
class TabConfigStrategy(private val activity: ThemeInstallActivity, private val id: Int) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.adapter.title(position)
    }
}

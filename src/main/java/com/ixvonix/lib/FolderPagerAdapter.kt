/*
 * Supplies a ViewPager with one page per Folder view, then one last page holding the all-apps
 * search view. Callers set that view through setAllAppsView and fill the folders through
 * setFolders, which replaces the list and calls notifyDataSetChanged. instantiateItem detaches
 * each page from any earlier parent before adding it, since the same view objects are reused.
 * setPrimaryItem stores the current page, which getPrimaryItem returns.
 */
package com.ixvonix.lib

import android.view.View
import android.view.ViewGroup
import com.android.launcher3.LauncherApplication
import androidx.viewpager.widget.PagerAdapter
import com.android.launcher3.allapps.AllAppsSearchContainerView
import com.android.launcher3.folder.Folder
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R

class FolderPagerAdapter : PagerAdapter() {
    @JvmField
    val folders: MutableList<Folder> = ArrayList()
    
    @JvmField
    var allAppsView: AllAppsSearchContainerView? = null
    @JvmField
    var primaryItem: View? = null


    
    fun setAllAppsView(allAppsView: AllAppsSearchContainerView) {
        this.allAppsView = allAppsView
    }

    fun setFolders(folders: ArrayList<Folder>) {
        this.folders.clear()
        this.folders.addAll(folders)
        notifyDataSetChanged()
    }

    fun getFolderCount(): Int {
        return folders.size
    }

    fun getPrimaryItem(): View? {
        return primaryItem
    }

    fun indexOfFolder(folder: Folder): Int {
        return folders.indexOf(folder)
    }

    fun getFolderHint(index: Int): CharSequence? {
        val folder = getPage(index)
        // Only folder pages get a hint; the all-apps page and out-of-range indexes yield null.
        return if (folder is Folder) folder.resources.getString(R.string.folder_hint_text) else null
    }

    // Pages are the folders followed by the all-apps view as the last page.
    fun getPage(index: Int): View? {
        return when {
            // With 3 folders, indexes 0 to 2 are folders, 3 is the all-apps view (null if it was
            // never set), and 4 or -1 give null.
            index < 0 || index > folders.size -> null
            index == folders.size -> allAppsView
            else -> folders[index]
        }
    }

    fun releaseViews() {
        // count includes the all-apps page, so it is released too when it is set.
        for (i in 0 until count) {
            val page = getPage(i)
            page?.let { PageViews.release(it) }
        }
    }


    override fun getCount(): Int {
        return folders.size + 1
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = getPage(position)
        if (page != null) {
            // A view can have only one parent, and addView fails on a view that is still attached
            // elsewhere.
            if (page.parent != null) {
                (page.parent as ViewGroup).removeView(page)
            }
            container.addView(page)
            return page
        }
        // This blank placeholder is returned without being added to the container.
        return View(LauncherApplication.getInstance())
    }

    // POSITION_NONE: pages are always recreated on data changes.
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val page = getPage(position)
        return if (page is Folder) page.info.title else null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        primaryItem = `object` as View
    }
}

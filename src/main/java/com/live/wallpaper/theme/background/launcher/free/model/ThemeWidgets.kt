/*
 * Loads up to four widget specs stored under the theme key, parsing each JSON file with Gson and
 * collecting the ones that load into widgetsList. Call initData on a worker thread.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import storage.WallpaperFileResolver

import android.content.Context

import androidx.annotation.WorkerThread

import com.google.gson.Gson

data class ThemeWidgets(
    var key: String = "",
) {
    val widgetsList = mutableListOf<WidgetItem>()

    @WorkerThread
    private fun createItem(context: Context, index: Int): WidgetItem? {
        try {
            // Index 0 reads widgets_spec.json with no suffix, while index 2 reads
            // widgets_spec_2.json.
            val name = if (index == 0) "widgets_spec.json" else "widgets_spec_$index.json"
            val file = WallpaperFileResolver.getFile(context, key, name)
            if (file.exists() && file.isFile) {
                val value = WallpaperFileResolver.readFileText(file)
                val item = Gson().fromJson<WidgetItem>(value, WidgetItem::class.java)
                // check runs before initPic is called for each entry in the item's list.
                item.check(key, index)
                item.list?.forEach {
                    it.initPic(
                        context,
                        item.type,
                        index,
                    )
                }
                return item
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @WorkerThread
    fun initData(context: Context) {
        // Indices 0 to 3 are tried in order, and absent specs are skipped. The list is never
        // cleared, so a second call appends the items again.
        for (index in 0 until 4) {
            val item = createItem(context, index)
            if (item != null) widgetsList.add(item)
        }
    }
}

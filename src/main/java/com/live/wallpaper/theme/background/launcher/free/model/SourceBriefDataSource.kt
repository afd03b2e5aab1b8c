/*
 * Feeds SourceBrief pages from ThemeViewModel into a Paging data source. The first load fetches
 * without a page number and runs the view model's optional postProcess on the result. Each later
 * forward load raises the page counter and fetches that page. Fetches run in IO coroutines, and
 * only ApiResultSuccess values reach the callback.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.paging.PageKeyedDataSource

import data.ApiResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import viewmodel.ThemeViewModel

class SourceBriefDataSource(
    private val themeViewModel: ThemeViewModel
) : PageKeyedDataSource<Int, SourceBrief>() {

    /**
     * Shared page counter: loadInitial hands it over as the next key, and loadAfter raises it
     * before each fetch, so the first forward load requests page 2.
     */
    var page = 1

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, SourceBrief>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = themeViewModel.loadSourceBriefs()
            if (result is ApiResult.ApiResultSuccess) {
                callback.onResult(themeViewModel.postProcess?.invoke(result.data) ?: result.data, null, page)
            }
        }
    }

    /**
     * No earlier pages are loaded, which matches loadInitial passing null as the previous key.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, SourceBrief>
    ) {

    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, SourceBrief>
    ) {
        page += 1
        CoroutineScope(Dispatchers.IO).launch {
            val result = themeViewModel.loadSourceBriefs(page)
            if (result is ApiResult.ApiResultSuccess) {
                callback.onResult(result.data, page)
            }
        }
    }
}

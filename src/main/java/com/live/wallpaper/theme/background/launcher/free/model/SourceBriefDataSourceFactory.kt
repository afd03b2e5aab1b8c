/*
 * Gives the Paging library a new SourceBriefDataSource, bound to the same ThemeViewModel, on every
 * create call.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.paging.DataSource

import viewmodel.ThemeViewModel

class SourceBriefDataSourceFactory(
    private val themListViewModel: ThemeViewModel
) : DataSource.Factory<Int, SourceBrief>() {
    override fun create(): DataSource<Int, SourceBrief> {
        return SourceBriefDataSource(themListViewModel)
    }
}

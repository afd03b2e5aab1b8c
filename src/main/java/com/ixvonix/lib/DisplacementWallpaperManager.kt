/*
 * Keeps a single catalog of displacement wallpapers by combining a locally saved list with a
 * remote list, and drives their download, unzip, unlock and delete steps. Loading runs as a chain:
 * the local list loads first, then the cached remote list, then the server if the cache fails or
 * is empty, with a server refresh once the saved update time is more than 30 minutes old. The list
 * getters return null until that chain has filled the catalogs. Downloads are handed to the system
 * DownloadManager and remembered by id in pendingDownloads, so checkDownloadStatus must later be
 * called with that id. Every result is written onto shared detail objects and announced to
 * listeners held in lock-guarded lists.
 */
package com.ixvonix.lib

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.android.launcher3.LauncherApplication
import com.android.launcher3.dwmanager.DWException
import com.android.launcher3.dwmanager.DWNoStorageException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2
import com.ixvonix.lib.DownloadStatusTracker.DownloadStatusCallback
import com.ixvonix.lib.EventParams.EventParamsBuilder
import com.obtetix.lib.cw.R
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Download and content states share one enum, so a detail's contentState and previewState take the
 * same values.
 */
typealias DownloadState = ContentState
/**
 * Names the package-level DownloadInfo, which inside the object below is hidden by the nested data
 * class of the same name; its CONTENT and PREVIEW values choose which file of a wallpaper an
 * operation concerns.
 */
typealias DownloadType = com.ixvonix.lib.DownloadInfo

/**
 * A Kotlin object, so its init block runs on first access, and all catalog state below is shared
 * process-wide.
 */
object DisplacementWallpaperManager {

    @JvmField
    val instance = this

    /**
     * Links a DownloadManager id to the wallpaper and the file kind it fetches, so that a finished
     * download can be matched back to its detail.
     */
    data class DownloadInfo(val wallpaperId: String, val type: DownloadType)

    /**
     * Each callback is invoked synchronously on whichever thread the helper callback or caller
     * runs on, while the listener lock is held.
     */
    interface WallpaperListener {
        fun onError(id: String, error: Throwable)
        fun onFatalError(error: Throwable)
        fun onDownloadFailed(id: String, type: DownloadType, error: Throwable)
        fun onRejected(id: String, type: DownloadType)
        fun onOperationFailed(id: String, type: DownloadType, error: Throwable)
        fun onUpdated(id: String, type: DownloadType)
        fun onDataChanged()
        fun onCleared()
    }

    /**
     * Empty implementations let a listener override only the callbacks it needs.
     */
    open class WallpaperListenerAdapter : WallpaperListener {

        override fun onError(id: String, error: Throwable) {
        }

        override fun onFatalError(error: Throwable) {
        }

        override fun onDownloadFailed(
            id: String,
            type: DownloadType,
            error: Throwable,
        ) {
        }

        override fun onRejected(id: String, type: DownloadType) {
        }

        override fun onOperationFailed(
            id: String,
            type: DownloadType,
            error: Throwable,
        ) {
        }

        override fun onUpdated(id: String, type: DownloadType) {
        }

        override fun onDataChanged() {
        }

        override fun onCleared() {
        }
    }

    private val TAG = DisplacementWallpaperManager::class.java.simpleName
    /**
     * Null until the first async local load succeeds; list getters test it to decide whether
     * loading still has to start.
     */
    private var localCatalog: LocalWallpaperCatalog? = null
    /**
     * Null until a cache or server load succeeds; a server result with the same version as this
     * one leaves it untouched.
     */
    private var remoteCatalog: OnlineDisplacementWallpaperList? = null
    /**
     * Set while any catalog request is in flight; only getRemoteWallpapers reads it, to avoid
     * starting a second remote load.
     */
    private var loading = false
    private val REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(30)
    /**
     * Iterated directly while the lock is held, so a callback must not add or remove listeners on
     * the same thread, or iteration fails with ConcurrentModificationException.
     */
    private val listeners = mutableListOf<WallpaperListener>()
    private val listenersLock = Object()

    interface WallpaperIdListener {
        fun onWallpaperRemoved(id: String)
    }

    private val idListeners = mutableListOf<WallpaperIdListener>()
    private val idListenersLock = Object()
    /**
     * Keyed by the id DownloadManager.enqueue returns; entries are added by downloadContent and
     * downloadPreview and looked up by checkDownloadStatus.
     */
    private val pendingDownloads = mutableMapOf<Long, DownloadInfo>()

    // A catalog is stale once the last recorded update is older than the refresh interval.
    private fun isStale(catalog: BaseWallpaperList?): Boolean {
        // A missing catalog is never called stale, so the callers load it instead of refreshing
        // it.
        if (catalog == null) {
            return false
        }
        // The age comes from a stored preference time, not from the catalog itself; with the
        // 1,800,000 ms interval, an update 31 minutes ago gives 1,860,000 ms and counts as stale,
        // one 29 minutes ago does not.
        return System.currentTimeMillis() -
            MiscPreferences.getInstance().displacementWallpaperUpdateTime > REFRESH_INTERVAL_MS
    }

    private fun notifyIdListeners(id: String) {
        // Tells id listeners a wallpaper was removed; called only from removeWallpaper.
        synchronized(idListenersLock) {
            for (l in idListeners) {
                l.onWallpaperRemoved(id)
            }
        }
    }

    private fun notifyError(id: String, error: Throwable) {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onError(id, error)
            }
        }
    }

    private fun notifyFatalError(error: Throwable) {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onFatalError(error)
            }
        }
    }

    private fun notifyDownloadFailed(
        id: String,
        type: DownloadType,
        error: Throwable,
    ) {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onDownloadFailed(id, type, error)
            }
        }
    }

    private fun notifyDownloadRejected(id: String, type: DownloadType) {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onRejected(id, type)
            }
        }
    }

    private fun notifyOperationFailed(
        id: String,
        type: DownloadType,
        error: Throwable,
    ) {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onOperationFailed(id, type, error)
            }
        }
    }

    private fun notifyUpdated(id: String, type: DownloadType) {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onUpdated(id, type)
            }
        }
    }

    private fun notifyDataChanged() {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onDataChanged()
            }
        }
    }

    /**
     * A finished remote catalog load is reported to listeners through their onCleared callback.
     */
    private fun notifyLoadFinished() {
        synchronized(listenersLock) {
            for (l in listeners) {
                l.onCleared()
            }
        }
    }

    /**
     * Starts the load chain; either outcome moves on to the remote catalog, so a local failure
     * still leaves remote wallpapers available.
     */
    private fun loadLocalWallpapers() {
        val context: Context = LauncherApplication.getInstance()
        loading = true
        DisplacementWallpaperHelper.retrieveLocalWallpaperListAsync(
            context,
            object : Callback2<LocalWallpaperCatalog> {
                override fun onError(error: Throwable) {
                    Logger.error(TAG, "retrieveLocalWallpaperList.onFail", error)
                    loading = false
                    // localCatalog stays null here, so the next list getter call starts a fresh
                    // local load.
                    ensureRemoteCatalog()
                }

                override fun onSuccess(result: LocalWallpaperCatalog) {
                    loading = false
                    localCatalog = result
                    // Listeners learn of the local data before the remote step begins.
                    notifyDataChanged()
                    ensureRemoteCatalog()
                }
            })
    }

    /**
     * Reads the cache on first use; after that, asks the server only when the saved update time is
     * past the refresh interval.
     */
    private fun ensureRemoteCatalog() {
        if (remoteCatalog == null) {
            loadRemoteCatalog()
        } else {
            if (isStale(remoteCatalog)) {
                refreshRemoteCatalog()
            }
        }
    }

    /**
     * Reads the previously saved server list; an error or an empty cache falls through to a server
     * request.
     */
    private fun loadRemoteCatalog() {
        val context = LauncherApplication.getInstance()
        loading = true
        DisplacementWallpaperHelper.retrieveWallpaperListFromCacheAsync(
            context,
            object : Callback2<OnlineDisplacementWallpaperList?> {
                override fun onError(error: Throwable) {
                    // loading is cleared before the refresh sets it again, so the flag reflects
                    // only the server request.
                    loading = false
                    refreshRemoteCatalog()
                }

                override fun onSuccess(result: OnlineDisplacementWallpaperList?) {
                    if (result == null) {
                        // Nothing cached yet (first run): the server is asked instead.
                        loading = false
                        refreshRemoteCatalog()
                        return
                    }
                    remoteCatalog = result
                    loading = false

                    // Any remote detail already Downloaded or Ready but absent from the local
                    // catalog is added to it and saved, so local and remote views agree on which
                    // files exist; with no local catalog, nothing is merged.
                    if (localCatalog != null) {
                        val list: List<DisplacementWallpaperDetail>? = remoteCatalog!!.details
                        if (list != null) {
                            for (detail in list) {
                                if (detail.contentState == DownloadState.Downloaded || detail.contentState == DownloadState.Ready) {
                                    if (localCatalog != null && !localCatalog!!.contains(detail)) {
                                        DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
                                            context, detail, null
                                        )
                                        localCatalog?.add(detail)
                                    }
                                }
                            }
                        }
                    }
                    // Sent on every successful cache load, even when nothing was merged.
                    notifyLoadFinished()

                    // A cached list older than 30 minutes is shown first and replaced later if the
                    // server returns a newer version.
                    if (isStale(remoteCatalog)) {
                        refreshRemoteCatalog()
                    }
                }
            })
    }

    /**
     * Fetches the list from the server; on success with a new version it replaces remoteCatalog
     * and repeats the merge done after a cache load.
     */
    private fun refreshRemoteCatalog() {
        val context = LauncherApplication.getInstance()
        loading = true
        DisplacementWallpaperHelper.retrieveWallpaperListFromServerAsync(
            context,
            object : Callback2<OnlineDisplacementWallpaperList?> {
                override fun onError(error: Throwable) {
                    loading = false
                    // A server failure is reported as fatal, since no other source is tried after
                    // it.
                    notifyFatalError(error)
                }

                override fun onSuccess(result: OnlineDisplacementWallpaperList?) {
                    loading = false
                    // A null server result ends the refresh quietly, keeping whatever catalog is
                    // already held.
                    val catalog: OnlineDisplacementWallpaperList = result ?: return
                    // Equal versions mean nothing changed, so the old catalog objects, and any
                    // state set on their details, are kept and no listener is called.
                    if (remoteCatalog != null && remoteCatalog?.version == catalog.version) {
                        return
                    }
                    remoteCatalog = catalog

                    if (localCatalog != null) {
                        val list = remoteCatalog!!.details
                        if (list != null) {
                            for (detail in list) {
                                if (detail.contentState == DownloadState.Downloaded || detail.contentState == DownloadState.Ready) {
                                    if (localCatalog != null && !localCatalog!!.contains(detail)) {
                                        DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
                                            context, detail, null
                                        )
                                        localCatalog?.add(detail)
                                    }
                                }
                            }
                        }
                    }
                    notifyLoadFinished()
                }
            })
    }

    /**
     * Puts the chosen file's state back to None, which is the only state downloadContent and
     * downloadPreview accept, so a failed download can be retried.
     */
    private fun updateWallpaperState(
        detail: DisplacementWallpaperDetail,
        type: DownloadType,
    ) {
        if (type == DownloadType.CONTENT) {
            detail.contentState = DownloadState.None
        } else {
            detail.previewState = DownloadState.None
        }
        notifyUpdated(detail.id, type)
    }

    /**
     * Returns the local wallpapers the user may use, those with lock type NONE or USER_UNLOCKED;
     * on the first call it starts the async local load and returns null.
     */
    val accessibleWallpapers: List<WallpaperItem>?
        get() {
            if (localCatalog == null) {
                loadLocalWallpapers()
            }
            val localWallpapers = localCatalog?.wallpapers ?: return null
            val result = mutableListOf<WallpaperItem>()
            for (item in localWallpapers) {
                if (item.lockType == LockType.NONE || item.lockType == LockType.USER_UNLOCKED) {
                    result.add(item)
                }
            }
            return result
        }

    /**
     * Returns null at each loading stage: first while no local catalog exists, then while no
     * remote catalog exists and none is being fetched, and also whenever remoteCatalog is still
     * null.
     */
    fun getRemoteWallpapers(enableFilter: Boolean = true): MutableList<WallpaperItem>? {
        if (localCatalog == null) {
            loadLocalWallpapers()
            return null
        }
        // When a load is already in flight, execution continues and returns null at the remote
        // list lookup below instead of starting another load.
        if (remoteCatalog == null && !loading) {
            ensureRemoteCatalog()
            return null
        }
        // A stale but present catalog is still returned now; the refresh replaces it
        // asynchronously.
        if (isStale(remoteCatalog)) {
            refreshRemoteCatalog()
        }
        // toMutableList copies the remote list, so the removals below never change the catalog
        // itself.
        val list = remoteCatalog?.wallpapers?.toMutableList() ?: return null
        if (!enableFilter) {
            return list
        }

        // With filtering on, the result leaves out remote items that the local catalog already
        // lists as NONE or USER_UNLOCKED; each remove drops the first element equal to that item,
        // if any.
        var filtered = mutableListOf<WallpaperItem>()
        val localWallpapers = localCatalog?.wallpapers
        if (localWallpapers != null) {
            for (item in localWallpapers) {
                if (item.lockType == LockType.USER_UNLOCKED || item.lockType == LockType.NONE) {
                    filtered.add(item)
                }
            }
        }
        for (item in filtered) {
            list.remove(item)
        }
        return list
    }

    /**
     * Reports the preview state only, and None for an id unknown to the remote catalog or when
     * none is loaded.
     */
    fun getRemoteStatus(id: String): DownloadState {
        val detail = remoteCatalog?.getDetail(id) ?: return DownloadState.None
        return detail.previewState
    }

    // Unlike the list getters, this lookup never starts loading the catalogs.
    fun getWallpaper(id: String): WallpaperItem? {
        // The local entry wins over a remote one with the same id.
        var wallpaper = localCatalog?.getWallpaper(id)
        if (wallpaper == null) {
            wallpaper = remoteCatalog?.getWallpaper(id)
        }
        return wallpaper
    }

    val wallpapers: List<WallpaperItem>?
        get() = getRemoteWallpapers()

    /**
     * Records each view; an ad is flagged on views 1, 4, 7 and so on of the counter, and while a
     * flag is pending, views are not counted. For example, view 1 sets it; after resetAdPending,
     * views 2 and 3 do not, view 4 does.
     */
    fun onWallpaperViewed(id: String) {
        WallpaperStorage.recordViewed(id)

        if (!adPending) {
            clickCount++
            if (clickCount % 3 == 1) {
                adPending = true
            }
        }
    }

    fun addIdListener(listener: WallpaperIdListener) {
        synchronized(idListenersLock) { idListeners.add(listener) }
    }

    fun addListener(listener: WallpaperListener) {
        synchronized(listenersLock) { listeners.add(listener) }
    }

    /**
     * Read through shouldShowAd and cleared only by resetAdPending.
     */
    var adPending = false
    var clickCount = 0
    fun resetAdPending() {
        adPending = false
    }

    fun shouldShowAd(): Boolean {
        return adPending
    }

    fun clearPreview() {
        WallpaperStorage.reset()
    }

    fun removeIdListener(listener: WallpaperIdListener) {
        synchronized(idListenersLock) { idListeners.remove(listener) }
    }

    fun removeListener(listener: WallpaperListener) {
        synchronized(listenersLock) { listeners.remove(listener) }
    }

    ///////////////////////////////////////////////////////
    // Actions

    fun applyLocalWallpaper(id: String) {
        // Unzips a local wallpaper's downloaded content; only Downloaded content goes ahead, and
        // after a successful unzip both the local and any matching remote detail become Ready
        // before the local list is saved.
        val context: Context = LauncherApplication.getInstance()
        val detail = localCatalog?.getDetail(id) ?: return
        if (detail.contentState != DownloadState.Downloaded) {
            return
        }
        if (!WallpaperStorage.hasEnoughStorage(context)) {
            notifyOperationFailed(id, DownloadType.CONTENT, DWNoStorageException())
            return
        }

        DisplacementWallpaperHelper.unzipContentAsync(
            context,
            detail,
            object : Callback2<Boolean> {
                override fun onError(error: Throwable) {
                    notifyOperationFailed(id, DownloadType.CONTENT, error)
                }

                override fun onSuccess(result: Boolean) {
                    // A false result with no exception still counts as a failure and is reported
                    // with a generic DWException.
                    if (result) {
                        detail.contentState = DownloadState.Ready
                        val remote = remoteCatalog?.getDetail(id)
                        if (remote != null) {
                            remote.contentState = DownloadState.Ready
                        }
                        notifyUpdated(detail.id, DownloadType.CONTENT)

                        DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
                            context,
                            detail,
                            object : Callback2<Boolean> {
                                override fun onError(error: Throwable) {
                                    notifyOperationFailed(
                                        id, DownloadType.CONTENT, error
                                    )
                                }

                                override fun onSuccess(result: Boolean) {
                                }
                            })
                    } else {
                        notifyOperationFailed(
                            id, DownloadType.CONTENT, DWException()
                        )
                    }
                }
            }, false)
    }

    /**
     * Unzips a downloaded preview of a remote wallpaper and then has the helper check the detail's
     * preview state; nothing happens unless previewState is Downloaded.
     */
    fun loadPreview(id: String) {
        val context: Context = LauncherApplication.getInstance()
        val detail = remoteCatalog?.getDetail(id) ?: return
        if (detail.previewState != DownloadState.Downloaded) {
            return
        }
        if (!WallpaperStorage.hasEnoughStorage(context)) {
            notifyOperationFailed(id, DownloadType.PREVIEW, DWNoStorageException())
            return
        }

        DisplacementWallpaperHelper.unzipPreviewAsync(
            context,
            detail,
            object : Callback2<Boolean> {
                override fun onError(error: Throwable) {
                    notifyOperationFailed(id, DownloadType.PREVIEW, error)
                }

                override fun onSuccess(result: Boolean) {
                    if (result) {
                        DisplacementWallpaperHelper.checkDisplacementWallpaperStateAsync(
                            context,
                            detail,
                            DownloadType.PREVIEW,
                            object : Callback2<Unit> {
                                override fun onError(error: Throwable) {
                                    // The check's own error is replaced by a generic DWException.
                                    notifyOperationFailed(
                                        detail.id,
                                        DownloadType.PREVIEW,
                                        DWException()
                                    )
                                }

                                override fun onSuccess(result: Unit) {
                                    notifyUpdated(
                                        id, DownloadType.PREVIEW
                                    )
                                }
                            })
                    } else {
                        notifyOperationFailed(
                            id, DownloadType.PREVIEW, DWException()
                        )
                    }
                }
            }, false)
    }

    /**
     * Creates a user wallpaper from existing preview and content files; it starts Ready and
     * unlocked, so it is usable as soon as it is added.
     */
    fun addCustomWallpaper(
        name: String, author: String, previewPath: String, contentPath: String,
    ) {
        val context: Context = LauncherApplication.getInstance()
        // The id is the creation time in milliseconds.
        val id = System.currentTimeMillis().toString()
        val item = LocalWallpaperItem(
            id, null, name, author, null, null,
            DownloadState.Ready.name, LockType.NONE.value
        )

        DisplacementWallpaperHelper.addDisplacementWallpaperAsync(
            context, item, previewPath, contentPath, object : Callback2<Boolean> {
                override fun onError(error: Throwable) {
                    notifyError(id, error)
                }

                override fun onSuccess(result: Boolean) {
                    // Added only after the helper has stored the files; if the local catalog is
                    // not loaded yet, the item is not added in memory.
                    localCatalog?.add(item)
                    notifyDataChanged()
                }
            })
    }

    /**
     * Only clears stored data for the id and tells id listeners; neither catalog is changed.
     */
    fun removeWallpaper(id: String) {
        WallpaperStorage.remove(id)
        notifyIdListeners(id)
    }

    /**
     * Deletes a locally saved wallpaper's files; a failure is reported through onDownloadFailed
     * for the content type.
     */
    fun deleteWallpaper(id: String) {
        val item = localCatalog?.getDetail(id) ?: return
        val context: Context = LauncherApplication.getInstance()
        DisplacementWallpaperHelper.deleteDisplacementWallpaperAsync(
            context, item, object : Callback2<Boolean> {
                override fun onError(error: Throwable) {
                    notifyDownloadFailed(
                        item.id, DownloadType.CONTENT, error
                    )
                }

                override fun onSuccess(result: Boolean) {
                    Logger.debug(TAG, "deleteWallpaper.onResult: $result")
                    localCatalog?.remove(item)

                    val remote = remoteCatalog?.getDetail(id)
                    if (remote != null) {
                        // Setting the remote copy back to None lets downloadContent fetch it
                        // again.
                        remote.contentState = DownloadState.None
                    }
                    notifyUpdated(item.id, DownloadType.CONTENT)
                    notifyDataChanged()
                }
            })
    }

    /**
     * Handles a finished DownloadManager job; ids not found in pendingDownloads, or whose
     * wallpaper is missing from the remote catalog, are ignored.
     */
    fun checkDownloadStatus(id: Long) {
        val info = pendingDownloads[id] ?: return
        val itemId = info.wallpaperId
        val detail = remoteCatalog?.getDetail(itemId) ?: return

        val context: Context = LauncherApplication.getInstance()
        DownloadStatusTracker.queryStatus(
            context, id, object : DownloadStatusCallback<Int> {
                override fun onError(error: Throwable) {
                    Logger.error(TAG, "downloadStatus.onFail", error)
                    // A failed status query is treated as a rejected download and the state is
                    // reset so it can be retried.
                    notifyDownloadRejected(detail.id, info.type)
                    updateWallpaperState(detail, info.type)
                }

                override fun onSuccess(status: Int) {
                    Logger.debug(TAG, "downloadStatus.onResult: $status")
                    // Content is saved into the local list before being marked Downloaded; a
                    // preview only goes through the helper's state check.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        if (info.type == DownloadType.CONTENT) {
                            DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
                                context,
                                detail,
                                object : Callback2<Boolean> {
                                    override fun onError(error: Throwable) {
                                        notifyDownloadRejected(detail.id, info.type)
                                        updateWallpaperState(detail, info.type)
                                    }

                                    override fun onSuccess(result: Boolean) {
                                        // A false save result leaves the state as Downloading and
                                        // notifies no one.
                                        if (result) {
                                            detail.contentState = DownloadState.Downloaded
                                            localCatalog?.add(detail)
                                            notifyDataChanged()
                                            notifyUpdated(detail.id, info.type)
                                        }
                                    }
                                })
                        } else {
                            DisplacementWallpaperHelper.checkDisplacementWallpaperStateAsync(
                                context,
                                detail,
                                info.type,
                                object : Callback2<Unit> {
                                    override fun onError(error: Throwable) {
                                        notifyDownloadRejected(detail.id, info.type)
                                        updateWallpaperState(detail, info.type)
                                    }

                                    override fun onSuccess(result: Unit) {
                                        notifyUpdated(detail.id, info.type)
                                    }
                                })
                        }
                    } else {
                        // Any non-successful status, such as STATUS_FAILED, rejects the download
                        // and resets the state for a retry.
                        notifyDownloadRejected(detail.id, info.type)
                        updateWallpaperState(detail, info.type)
                    }

                    // An analytics event is logged for content downloads only, with the wallpaper
                    // id as name and success or fail as result.
                    if (info.type == DownloadType.CONTENT) {
                        val builder = EventParamsBuilder()
                        builder.put("name", detail.id)
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            builder.put("result", "success")
                        } else {
                            builder.put("result", "fail")
                        }
                        EventTracker.logEvent(
                            LauncherApplication.getInstance(),
                            "wallpaper_detail",
                            "",
                            "download",
                            builder.bundle
                        )
                    }
                }
            })
    }

    /**
     * Queues a content download; only a detail in state None is accepted, so a second call while
     * Downloading or after download does nothing.
     */
    fun downloadContent(id: String) {
        val detail = remoteCatalog?.getDetail(id) ?: return
        if (detail.contentState != DownloadState.None) {
            return
        }
        // A missing URL, too little storage or no target path each rejects the request without
        // changing state.
        if (TextUtils.isEmpty(detail.content)) {
            notifyDownloadRejected(id, DownloadType.CONTENT)
            return
        }

        val context = LauncherApplication.getInstance()
        if (!WallpaperStorage.hasEnoughStorage(context)) {
            notifyDownloadRejected(id, DownloadType.CONTENT)
            return
        }
        val path = detail.getContentPath(context)
        if (TextUtils.isEmpty(path)) {
            notifyDownloadRejected(id, DownloadType.CONTENT)
            return
        }

        val dest = File(path)
        val request = DownloadManager.Request(Uri.parse(detail.content)).setTitle(detail.name)
            .setDescription(context.getString(R.string.downloading))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(dest))
            .setAllowedOverMetered(true)
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        try {
            // The state changes only after enqueue succeeds, so a thrown exception leaves the
            // detail at None and retryable.
            val downloadId = downloadManager.enqueue(request)
            detail.contentState = DownloadState.Downloading
            pendingDownloads[downloadId] =
                DownloadInfo(detail.id, DownloadType.CONTENT)
            notifyUpdated(detail.id, DownloadType.CONTENT)
        } catch (ex: RuntimeException) {
            // enqueue can throw runtime exceptions, which are recorded in Crashlytics and reported
            // as a rejection.
            FirebaseCrashlytics.getInstance().recordException(ex)
            notifyDownloadRejected(id, DownloadType.CONTENT)
        }
    }

    /**
     * Same flow as downloadContent, applied to the preview URL, path and previewState.
     */
    fun downloadPreview(id: String) {
        val detail = remoteCatalog?.getDetail(id) ?: return
        if (detail.previewState != DownloadState.None) {
            return
        }
        if (TextUtils.isEmpty(detail.preview)) {
            notifyDownloadRejected(id, DownloadType.PREVIEW)
            return
        }

        val context = LauncherApplication.getInstance()
        if (!WallpaperStorage.hasEnoughStorage(context)) {
            notifyDownloadRejected(id, DownloadType.PREVIEW)
            return
        }
        val path = detail.getPreviewPath(context)
        if (TextUtils.isEmpty(path)) {
            notifyDownloadRejected(id, DownloadType.PREVIEW)
            return
        }

        val dest = File(path)
        val request = DownloadManager.Request(Uri.parse(detail.preview)).setTitle(detail.name)
            .setDescription(context.getString(R.string.downloading))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(dest))
            .setAllowedOverMetered(true)
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        try {
            val downloadId = downloadManager.enqueue(request)
            detail.previewState = DownloadState.Downloading
            pendingDownloads[downloadId] =
                DownloadInfo(detail.id, DownloadType.PREVIEW)
            notifyUpdated(detail.id, DownloadType.PREVIEW)
        } catch (ex: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            notifyDownloadRejected(id, DownloadType.PREVIEW)
        }
    }

    /**
     * Reports the content state, looking in the local catalog first; an id in neither catalog
     * gives None.
     */
    fun getStatus(id: String): DownloadState {
        var details = localCatalog?.getDetail(id)
        if (details == null) {
            details = remoteCatalog?.getDetail(id)
        }
        return details?.contentState ?: DownloadState.None
    }

    ///////////////////////////////////////////////
    // unlocks

    fun unlockWallpaper(id: String) {
        // Unlocks a remote wallpaper by saving it to the local list; lockType changes in memory
        // before the save, and a failed save notifies no one.
        val context = LauncherApplication.getInstance()
        val detail = remoteCatalog?.getDetail(id) ?: return
        detail.lockType = LockType.USER_UNLOCKED
        DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
            context, detail, object : Callback2<Boolean> {
                override fun onError(error: Throwable) {
                }

                override fun onSuccess(result: Boolean) {
                    if (result) {
                        // Both catalogs are updated so the accessible and remote lists agree after
                        // the next read.
                        localCatalog?.updateUnlockState(detail.id, detail.lockType)
                        remoteCatalog?.updateUnlockState(detail.id, detail.lockType)
                        notifyDataChanged()
                        notifyUpdated(detail.id, DownloadType.CONTENT)
                    }
                }
            })
    }

    /**
     * Runs once, when the object is first accessed, so the helper's storage is ready before any
     * load or action.
     */
    init {
        // Prepare the helper's storage as soon as the manager is first used.
        val context = LauncherApplication.getInstance()
        DisplacementWallpaperHelper.initDatabase(context)
    }
}

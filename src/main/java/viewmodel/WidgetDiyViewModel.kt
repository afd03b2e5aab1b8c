package viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import storage.WallpaperFileResolver
import widgetbase.BaseWidgetProvider
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors

/**
 * The DIY photo widget editor: the pictures of the widget being edited, the coin balance a save
 * is paid from, and saving (pictures copied into the widget's folder, a myWidget row of type 800).
 */
class WidgetDiyViewModel(application: Application) : AndroidViewModel(application) {
    private val db get() = AppDataBase.getInstance()

    /** Pictures of the widget being edited (paths or uris), set once it is loaded. */
    val imagesLiveData = MutableLiveData<List<String>>()

    /** The coin balance. */
    val widgetSaveState: LiveData<Int> by lazy { db.rewardsDao().liveCoins() }

    /** The saved widget of [key], or null for a new one. */
    @WorkerThread
    fun load(key: String): MyWidgetEntity? = db.myWidgetDao().get(key)

    /**
     * Copies [paths] into the widget's folder, takes [cost] coins and stores the widget, then
     * redraws the home-screen widgets that show it. Returns true for a new widget, false for an
     * updated one, and null when coins are short or a picture cannot be read (nothing is taken).
     */
    @WorkerThread
    fun saveWidget(context: Context, key: String, size: Int, time: Int, cost: Int, paths: List<String>): Boolean? {
        val dir = WallpaperFileResolver.getWidgetDir(context, key)
        val files = try {
            copyPictures(context, dir, paths)
        } catch (e: IOException) {
            return null
        }
        val isNew = db.myWidgetDao().get(key) == null
        val entity = MyWidgetEntity(key, -1, size, TYPE_DIY, time, files)
        val ok = db.runInTransaction<Boolean> {
            if (!db.rewardsDao().spend(cost)) return@runInTransaction false
            db.myWidgetDao().insert(entity)
            for (id in db.appWidgetDao().idsOf(key)) db.appWidgetDao().insert(AppWidgetEntity(id, entity))
            true
        }
        // Pictures no longer in the widget go; on failure the new copies go instead.
        val keep = files.toSet()
        dir.listFiles()?.forEach { if (it.name.startsWith(PIC_PREFIX) && (if (ok) it.absolutePath !in keep else it.absolutePath in keep)) it.delete() }
        if (!ok) return null
        BaseWidgetProvider.refresh(context, key)
        return isNew
    }

    private fun copyPictures(context: Context, dir: File, paths: List<String>): List<String> {
        dir.mkdirs()
        val stamp = System.currentTimeMillis()
        return paths.mapIndexed { i, path ->
            val out = File(dir, "$PIC_PREFIX${stamp}_$i")
            open(context, path).use { input -> out.outputStream().use { input.copyTo(it) } }
            out.absolutePath
        }
    }

    private fun open(context: Context, path: String): InputStream {
        val uri = Uri.parse(path)
        if (uri.scheme == null) return File(path).inputStream()
        return context.contentResolver.openInputStream(uri) ?: throw IOException("cannot read $path")
    }

    /** Puts coins earned from a rewarded ad into the ledger. */
    fun addAdCoins(amount: Int) {
        if (amount <= 0) return
        io.execute { db.rewardsDao().insert(RewardsEntity(amount, RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_AD)) }
    }

    companion object {
        /** Coins a DIY widget costs unless the user is VIP. */
        const val SAVE_COST = 50
        /** Widget type of DIY photo widgets. */
        const val TYPE_DIY = 800
        const val PIC_PREFIX = "pic_"
        private val io = Executors.newSingleThreadExecutor()
    }
}

class WidgetDiyViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WidgetDiyViewModel(application) as T
}

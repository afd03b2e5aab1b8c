package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import storage.WallpaperFileResolver
import java.io.File
import java.util.concurrent.Executors

/**
 * One theme's install page: its preview tabs, the coin balance, the theme's lock state, and
 * unlocking it with coins from the ledger (theme_app.db).
 */
class ThemeInstallViewModel2(application: Application) : AndroidViewModel(application) {
    /** A theme is locked until a theme_unlock_status row says otherwise. */
    data class ThemeState(val key: String, val locked: Boolean, val coins: Int)

    /** The last state shown, for the action button. */
    var themeState: ThemeState? = null

    private val db get() = AppDataBase.getInstance()
    private val tabs = MutableLiveData<List<String>>()
    private val loading = MutableLiveData(false)

    /** Preview pictures of a theme: files named preview* in its folder, in name order. */
    fun previews(key: String): List<File> =
        WallpaperFileResolver.fileFor(getApplication(), key).listFiles()
            ?.filter { it.isFile && it.name.startsWith("preview") }?.sortedBy { it.name } ?: emptyList()

    /** Tab titles: the preview names without extension. */
    fun liveTabs(): LiveData<List<String>> = tabs

    fun loadTabs(key: String) {
        tabs.value = previews(key).map { it.nameWithoutExtension }
    }

    /** True while a rewarded ad for coins is loading or showing. */
    fun liveState(): LiveData<Boolean> = loading

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun liveTheme(key: String): LiveData<ThemeState> {
        loadTabs(key)
        val coins = db.rewardsDao().liveCoins()
        val status = db.themeUnlockStatusDao().live(key)
        return MediatorLiveData<ThemeState>().apply {
            fun update() {
                value = ThemeState(key, status.value?.isLocked ?: true, coins.value ?: 0)
            }
            addSource(coins) { update() }
            addSource(status) { update() }
        }
    }

    /** Takes [cost] coins and unlocks the theme in one transaction; false (nothing taken) when coins are short. */
    fun unlock(key: String, cost: Int, done: (Boolean) -> Unit) {
        io.execute {
            val ok = db.runInTransaction<Boolean> {
                if (!db.rewardsDao().spend(cost)) return@runInTransaction false
                db.themeUnlockStatusDao().insert(ThemeUnlockStatusEntity(key, false))
                true
            }
            mainPost { done(ok) }
        }
    }

    /** Puts coins earned from a rewarded ad into the ledger. */
    fun addAdCoins(amount: Int) {
        if (amount <= 0) return
        io.execute {
            db.rewardsDao().insert(RewardsEntity(amount, RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_AD))
        }
    }

    private fun mainPost(block: () -> Unit) = android.os.Handler(android.os.Looper.getMainLooper()).post(block)

    companion object {
        /** Coins a theme unlock costs. */
        const val UNLOCK_COST = 500
        private val io = Executors.newSingleThreadExecutor()
    }
}

package dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity

/** The coin ledger (rewards_data): grants, the balance of unexpired coins, and spending. */
interface RewardsDao {
    /** Adds a grant; a grant whose id already exists (once-per-day / once-ever rules) is ignored: returns false. */
    fun insert(entity: RewardsEntity): Boolean

    /** Coins left in grants that have not expired at [now]. */
    fun coins(now: Long = System.currentTimeMillis()): Int

    fun liveCoins(): LiveData<Int>

    /** Takes [cost] coins, soonest-expiring grants first; takes nothing and returns false when the balance is short. */
    fun spend(cost: Int, now: Long = System.currentTimeMillis()): Boolean
}

/** Hand-written Room DAO (no annotation processor runs). */
class RewardsDaoImpl(private val db: AppDataBase) : RewardsDao {
    override fun insert(entity: RewardsEntity): Boolean = db.runInTransaction<Boolean> {
        val values = ContentValues().apply {
            put("id", entity.id)
            put("origin", entity.origin)
            put("count", entity.count)
            put("type", entity.type)
            put("time", entity.time)
            put("bonus_type", entity.bonusType)
            put("day", entity.day)
            put("expired_time", entity.expiredTime)
            put("uploaded", if (entity.uploaded) 1 else 0)
        }
        db.openHelper.writableDatabase.insert("rewards_data", SQLiteDatabase.CONFLICT_IGNORE, values) != -1L
    }

    override fun coins(now: Long): Int =
        db.query("SELECT SUM(count) FROM rewards_data WHERE expired_time > ?", arrayOf(now)).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }

    override fun liveCoins(): LiveData<Int> =
        db.invalidationTracker.createLiveData(arrayOf("rewards_data"), false) { coins() }

    override fun spend(cost: Int, now: Long): Boolean = db.runInTransaction<Boolean> {
        if (cost <= 0) return@runInTransaction true
        if (coins(now) < cost) return@runInTransaction false
        val rows = mutableListOf<Pair<String, Int>>()
        db.query(
            "SELECT id, count FROM rewards_data WHERE expired_time > ? AND count > 0 ORDER BY expired_time, time",
            arrayOf(now)
        ).use { while (it.moveToNext()) rows.add(it.getString(0) to it.getInt(1)) }
        var left = cost
        val sqlDb = db.openHelper.writableDatabase
        for ((id, count) in rows) {
            if (left == 0) break
            val take = minOf(left, count)
            sqlDb.execSQL("UPDATE rewards_data SET count = ? WHERE id = ?", arrayOf<Any>(count - take, id))
            left -= take
        }
        true
    }
}

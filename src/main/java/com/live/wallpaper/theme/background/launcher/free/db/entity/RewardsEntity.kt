/*
 * Room entity for one granted reward row in rewards_data, holding the granted amount, a remaining
 * count, a type, a bonus kind, the creation day and an expiry. The secondary constructors build
 * rows. One is for bonus grants; the shape of its id depends on the bonus kind, and the row
 * expires about a week later. The other is keyed by a purchase token and never expires. Both stamp
 * the current time and the local date, and both start count equal to origin.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Entity(tableName = "rewards_data")
data class RewardsEntity(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = false) var id: String = "",
    @ColumnInfo(name = "origin") var origin: Int = 0,
    @ColumnInfo(name = "count") var count: Int = 0,
    @ColumnInfo(name = "type") var type: String = "",
    @ColumnInfo(name = "time") var time: Long = 0,
    @ColumnInfo(name = "bonus_type") var bonusType: Int = BONUS_TYPE_INVALID,
    @ColumnInfo(name = "day") var day: String = "",
    @ColumnInfo(name = "expired_time") var expiredTime: Long = 0L,
    @ColumnInfo(name = "uploaded") var uploaded: Boolean = false
) : Serializable {

    constructor(origin: Int, type: String, bonusType: Int = BONUS_TYPE_INVALID) : this() {
        this.time = System.currentTimeMillis()
        val date = Date(System.currentTimeMillis())
        // The pattern gives the local calendar date, which also feeds the day-based ids below.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        this.day = dateFormat.format(date)

        // Expires at the end of the day one week from now
        val next: Long = System.currentTimeMillis() + DAY7
        val calendar: Calendar = Calendar.getInstance()
        calendar.clear()
        calendar.timeInMillis = next
        // Hour 24 rolls over to the midnight that ends that day: a row created at 14:00 on day D
        // gives next as D+7 at 14:00, so the expiry is 00:00 at the start of D+8.
        calendar[Calendar.HOUR_OF_DAY] = 24
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        this.expiredTime = calendar.timeInMillis

        // Ad, coin-purchase and lucky-draw ids include the creation millisecond, so repeats get
        // distinct keys; the first-time kinds use the fixed one prefix, so a repeat reuses the
        // same key; any other kind gets one key per day, type and bonus kind.
        when {

            (bonusType == BONUS_TYPE_BUY_COINS) or (bonusType == BONUS_TYPE_AD) or (bonusType == BONUS_TYPE_LUCKY_DRAW) -> {
                this.id = "${day}:${type}:${bonusType}:${time}"
            }

            (bonusType == BONUS_TYPE_1st_READ40) or (bonusType == BONUS_TYPE_1st_UNLOCKED) or (bonusType == BONUS_TYPE_1st_PURCHASE_COINS) or (bonusType == BONUS_TYPE_1st_DISCORD) or (bonusType == BONUS_TYPE_1st_FFB) or (bonusType == BONUS_TYPE_1st_LOGIN) -> {
                this.id = "${ONE_ID}:${type}:${bonusType}"
            }

            else -> {
                this.id = "${day}:${type}:${bonusType}"
            }
        }


        this.origin = origin
        this.count = origin
        this.type = type
        this.bonusType = bonusType
    }


    /**
     * Purchase rows use the purchase token as id, leave bonusType at BONUS_TYPE_INVALID and set
     * expiredTime to Long.MAX_VALUE so they never expire.
     */
    constructor(purchaseToken: String, origin: Int) : this() {
        this.id = purchaseToken
        val date = Date(System.currentTimeMillis())
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        this.day = dateFormat.format(date)
        this.expiredTime = Long.MAX_VALUE
        this.time = System.currentTimeMillis()
        this.origin = origin
        this.count = origin
        this.type = COINS
    }

    companion object {
        const val ONE_ID = "one"
        const val COINS_ID = "coins"
        const val DAY7 = 7 * 24 * 60 * 60 * 1000L
        /**
         * 30*24*60*60 is 2,592,000 as an Int; multiplying by 1000L widens it to Long, giving
         * 2,592,000,000, which is above the Int maximum.
         */
        const val DAY30 = 30 * 24 * 60 * 60 * 1000L
        const val COINS = "coins"
        const val BONUS = "bonus"
        const val BONUS_TYPE_READ15 = 1
        const val BONUS_TYPE_READ30 = 2
        const val BONUS_TYPE_INVALID = -1
        const val BONUS_TYPE_CHECK_IN = 0
        const val BONUS_TYPE_BUY_COINS = 3
        const val BONUS_TYPE_AD = 8
        const val BONUS_TYPE_CHECK_IN_3 = 9
        const val BONUS_TYPE_CHECK_IN_7 = 10
        const val BONUS_TYPE_CHECK_IN_15 = 11
        const val BONUS_TYPE_CHECK_IN_25 = 12
        const val BONUS_TYPE_SUB = 7
        const val BONUS_TYPE_LUCKY_DRAW = 23
        const val BONUS_TYPE_1st_READ40 = 4
        const val BONUS_TYPE_1st_UNLOCKED = 5
        const val BONUS_TYPE_1st_PURCHASE_COINS = 6
        const val BONUS_TYPE_1st_DISCORD = 26
        const val BONUS_TYPE_1st_READ_LATER = 18
        const val BONUS_TYPE_1st_LOGIN = 20
        const val BONUS_TYPE_WEEKLY_300 = 14
        const val BONUS_TYPE_WEEKLY_500 = 15
        const val BONUS_TYPE_WEEKLY_800 = 16
        const val BONUS_TYPE_WEEKLY_1200 = 17
        const val BONUS_TYPE_READ120 = 22
        const val BONUS_TYPE_READ60 = 21
        const val BONUS_TYPE_1st_FFB = 19
        const val BONUS_TYPE_SHARE = 24
    }
}

package converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList

/** Room converters of the theme database: picture lists and DIY icon packs are stored as JSON TEXT. */
class RoomConverters {
    @TypeConverter
    fun fromStringList(list: List<String>): String = Gson().toJson(list)

    @TypeConverter
    fun toStringList(text: String?): List<String> {
        if (text.isNullOrEmpty()) return emptyList()
        return Gson().fromJson(text, object : TypeToken<List<String>>() {}.type) ?: emptyList()
    }

    @TypeConverter
    fun fromIconPack(pack: DiyIconPackList?): String? = pack?.let { Gson().toJson(it) }

    @TypeConverter
    fun toIconPack(text: String?): DiyIconPackList? =
        if (text.isNullOrEmpty()) null else Gson().fromJson(text, DiyIconPackList::class.java)
}

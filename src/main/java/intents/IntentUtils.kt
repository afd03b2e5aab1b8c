package intents

import android.content.Context
import android.content.Intent
import com.google.gson.Gson

/** Intents of the push trampoline. */
object IntentUtils {
    const val EXTRA_ELROTIX_LIST = "extra_elrotix_list"

    /** An intent for an activity of this app named by class; null for an empty name. */
    @JvmStatic
    fun intentForClass(context: Context, className: String): Intent? =
        if (className.isEmpty()) null
        else Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** The app's own start intent. */
    @JvmStatic
    fun defaultIntent(context: Context): Intent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)

    @JvmStatic
    fun serializeElroTixList(gson: Gson, list: List<*>?): String? = list?.let { gson.toJson(it) }

    @JvmStatic
    fun attachElroTixList(intent: Intent, json: String?) {
        if (json != null) intent.putExtra(EXTRA_ELROTIX_LIST, json)
    }
}

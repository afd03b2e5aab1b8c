package holder

import android.content.Context
import java.lang.ref.WeakReference

/** Weak hold on a context for code that has none at hand (the theme database falls back to the app's). */
object ContextHolder {
    @JvmStatic
    var contextRef: WeakReference<Context>? = null
}

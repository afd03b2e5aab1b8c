package widgetbase

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import java.io.File
import java.util.concurrent.Executors

/**
 * Home-screen photo widget of one size. Each placed widget shows a saved widget of its size: the
 * one it is bound to in appWidgets, else the most recently saved one, which it is then bound to.
 * Its pictures flip in a ViewFlipper whose layout carries the saved flip interval (TimeMode).
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {
    abstract fun providerName(): String

    /** 1 small, 2 medium, 3 large: the size a DIY widget is saved for. */
    abstract fun sizeType(): Int

    abstract fun sizeLabel(): String

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        val app = context.applicationContext
        io.execute {
            try {
                val db = AppDataBase.getInstance()
                for (id in appWidgetIds) {
                    val entity = db.appWidgetDao().get(id)
                        ?: db.myWidgetDao().latest(sizeType())?.let { AppWidgetEntity(id, it) }?.also { db.appWidgetDao().insert(it) }
                    appWidgetManager.updateAppWidget(id, buildViews(app, entity))
                }
            } finally {
                pending?.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val pending = goAsync()
        io.execute {
            try {
                appWidgetIds.forEach { AppDataBase.getInstance().appWidgetDao().delete(it) }
            } finally {
                pending?.finish()
            }
        }
    }

    companion object {
        private val io = Executors.newSingleThreadExecutor()

        /** Longest side of a picture put into the widget (RemoteViews carry bitmaps in a limited parcel). */
        private const val MAX_SIDE = 512

        /** The widget's views: its pictures in the flipper of its interval's layout; none when it shows nothing yet. */
        @JvmStatic
        fun buildViews(context: Context, entity: AppWidgetEntity?): RemoteViews {
            val mode = TimeMode.getMode(entity?.flipInterval ?: TimeMode.Time1m.time)
            val views = RemoteViews(context.packageName, mode.layout)
            views.removeAllViews(R.id.widget_flipper)
            entity?.picList?.forEach { path ->
                val bitmap = decode(path) ?: return@forEach
                val page = RemoteViews(context.packageName, R.layout.layout_widget_8_item)
                page.setImageViewBitmap(R.id.widget_image, bitmap)
                views.addView(R.id.widget_flipper, page)
            }
            return views
        }

        private fun decode(path: String): Bitmap? {
            if (!File(path).isFile) return null
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2
            return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        }

        /** Redraws the home-screen widgets bound to [key] (called on a worker thread after a save). */
        @JvmStatic
        fun refresh(context: Context, key: String) {
            val manager = AppWidgetManager.getInstance(context) ?: return
            val dao = AppDataBase.getInstance().appWidgetDao()
            for (id in dao.idsOf(key)) manager.updateAppWidget(id, buildViews(context, dao.get(id)))
        }
    }
}

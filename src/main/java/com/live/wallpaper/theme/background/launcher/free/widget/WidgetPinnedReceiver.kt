/*
 * Carries widget-pin results back into the app. buildPendingIntent packs a widget entity's key and
 * optional position into a broadcast aimed at this receiver. When that broadcast arrives,
 * onReceive unpacks both values and forwards them to the PinnedWidgetCallback currently held in
 * the static weak listener.
 */
package com.live.wallpaper.theme.background.launcher.free.widget

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

import java.lang.ref.WeakReference

class WidgetPinnedReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Held weakly so a registered screen can still be collected; if it is unset or collected,
         * onPinned is silently skipped.
         */
        @JvmField
        var listener: WeakReference<PinnedWidgetCallback>? = null

        @JvmStatic
        fun buildPendingIntent(context: Context, entity: MyWidgetEntity): PendingIntent {
            val intent = Intent(context, WidgetPinnedReceiver::class.java)
            intent.action = "widget.action.APPWIDGET_CREATE"
            //widgetKey
            intent.putExtra("WIDGET_OR_THEME_KEY", entity.key)
            //theme widget position to render
            if (entity.position in 0..2) {
                intent.putExtra("THEME_WIDGET_POSITION", entity.position)
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
            // overwrites its extras with those of the latest entity.
            return PendingIntent.getBroadcast(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        val widgetKey = intent.getStringExtra("WIDGET_OR_THEME_KEY")
        val widgetPosition = intent.getIntExtra("THEME_WIDGET_POSITION", -1)

        // A null or empty key is ignored, so the callback never receives a blank key.
        if (widgetKey == null || widgetKey.isEmpty()) {
            return
        }

        listener?.get()?.onPinned(widgetKey, widgetPosition)
    }

    interface PinnedWidgetCallback {
        fun onPinned(widgetKey: String, widgetPosition: Int)
    }
}

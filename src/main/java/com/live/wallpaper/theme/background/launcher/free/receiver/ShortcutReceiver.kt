package com.live.wallpaper.theme.background.launcher.free.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hears from the host's launcher that a requested shortcut was pinned, and tells the listener. */
class ShortcutReceiver : BroadcastReceiver() {
    interface ShortcutListener {
        fun onShortcutAdded()
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.onShortcutAdded()
    }

    companion object {
        private var listener: ShortcutListener? = null

        fun setListener(listener: ShortcutListener?) {
            this.listener = listener
        }
    }
}

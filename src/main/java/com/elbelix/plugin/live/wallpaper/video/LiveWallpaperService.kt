/*
 * Plays a video file on loop as the live wallpaper; the file is picked by the wallpaper name read
 * from preferences. The service gives each caller a new engine. The engine builds its MediaPlayer
 * on the surface when the surface appears, and rebuilds it when the surface changes or the stored
 * name changes to a different non-empty one. It frees the player when the surface goes, and pauses
 * or resumes it as visibility changes. startPlayer does nothing while a player exists, so
 * releasePlayer must run first to switch videos.
 */
package com.elbelix.plugin.live.wallpaper.video

import storage.WallpaperFileResolver
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import common.NullChecks

class LiveWallpaperService : WallpaperService() {

    inner class WallpaperEngine(val context: Context) : Engine(),
        MediaPlayer.OnPreparedListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Null before the first surface, after a release, or when the name or file is missing;
         * MediaPlayer.create can also return null, which the safe calls below tolerate.
         */
        var player: MediaPlayer? = null

        // Name of the wallpaper video currently loaded into the player
        var currentWallpaper: String = ""

        fun startPlayer(holder: SurfaceHolder) {
            // While a player exists, repeat calls do nothing, so the callers release first.
            if (this.player == null) {
                val wallpaper = NullChecks.preferences.wallpaperName(context)
                if (wallpaper != null && wallpaper.isNotEmpty()) {
                    currentWallpaper = wallpaper
                    val file = WallpaperFileResolver.wallpaperFile(context, wallpaper)
                    // A missing path or a directory leaves player null and the wallpaper blank,
                    // though currentWallpaper has already taken the new name.
                    if (file.isFile && file.exists()) {
                        player = MediaPlayer.create(context, Uri.fromFile(file))
                        player?.setOnPreparedListener(this)
                        player?.setSurface(holder.surface)
                        player?.isLooping = true
                        // create() returns an already prepared player, so onPrepared does not fire.
                        if (this.isVisible) {
                            player?.start()
                        }
                    }
                }
            }
        }

        fun releasePlayer() {
            player?.run {
                reset()
                release()
            }
            player = null
        }

        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)
            // Must name the same preferences file that onDestroy unregisters from, or the listener
            // outlives the engine.
            context.applicationContext.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this)
        }

        override fun onDestroy() {
            context.applicationContext.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this)
            super.onDestroy()
        }

        override fun onPrepared(mp: MediaPlayer) {
            if (this.isVisible) {
                mp.start()
            }
        }

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            if (key == "wallpaper") {
                val wallpaper = NullChecks.preferences.wallpaperName(context)
                // Reloads only for a new non-empty name; clearing the name keeps the old video
                // playing.
                if (currentWallpaper != wallpaper && wallpaper.isNotEmpty()) {
                    val holder = surfaceHolder
                    // With no holder, nothing loads now; a later surface callback reads the stored
                    // name again.
                    if (holder != null) {
                        releasePlayer()
                        startPlayer(holder)
                    }
                }
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // Rebuilds on every size or format change so the player draws to the holder's current
            // surface.
            releasePlayer()
            startPlayer(holder)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            startPlayer(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            releasePlayer()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            // A null player gives neither true nor false, so neither branch runs.
            if (!visible && player?.isPlaying == true) {
                player?.pause()
            } else if (visible && player?.isPlaying == false) {
                player?.start()
            }
        }
    }

    override fun onCreateEngine(): Engine {
        // The engine reads preferences and opens the video through this base context.
        return WallpaperEngine(baseContext)
    }
}

/*
 * Plays a looping video onto a TextureView with center-crop scaling. A MediaPlayer is built only
 * when both a data source and a surface exist. preparePlayer therefore runs from both
 * setDataSource and onSurfaceTextureAvailable, and whichever of the two comes second actually
 * starts preparation. Preparation is asynchronous and the prepared callback starts playback.
 * Losing the surface releases both the surface and the player, while the kept data source lets a
 * new surface prepare again. The public controls act on the current player and do nothing when
 * there is none.
 */
package com.obtetix.lib.incall.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.ixvonix.lib.Logger;
import com.ixvonix.lib.ScalableTextureView;

/**
 * 视屏播放
 */

public class VideoPlayerView extends ScalableTextureView implements TextureView.SurfaceTextureListener {

    /**
     * Kept for MediaPlayer.setDataSource, which needs a Context to open the Uri.
     */
    private Context context;
    private Uri dataSource;
    private MediaPlayer mediaPlayer;
    private Surface surface;

    /**
     * 准备好的回调，开始播放
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The field, not mp, is checked, so once releasePlayer or stopAndRelease has cleared
            // the field a late callback starts nothing.
            if (mediaPlayer != null) {
                Logger.e("start 2");
                mediaPlayer.start();
            }
        }
    };

    /**
     * 播放异常回调
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.e("play error >>> " + what + " " + extra);
            Logger.e(what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                    ? "This video isn\\'t valid for streaming to this device"
                    : "Can\\'t play this video");
            // Returning false marks the error as not handled, which makes MediaPlayer call the
            // completion listener next.
            return false;
        }
    };

    /**
     * 播放完成的回调
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // 循环播放
            if (mediaPlayer != null) {
                Logger.e("start 3");
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * After reset the player needs a new data source and preparation before it can play again.
     */
    public void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void prepare() {
        if (mediaPlayer != null) {
            try {
                // Synchronous prepare; any exception is caught and discarded.
                mediaPlayer.prepare();
            } catch (Exception e) {
            }
        }
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            // A stopped MediaPlayer must be prepared again, for example through prepare(), before
            // startPlayer can play.
            mediaPlayer.stop();
        }
    }

    public void startPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            Logger.e("start 1");
            mediaPlayer.setLooping(true);
        }
    }

    /**
     * set the source of the video
     */
    public void setDataSource(String url) {
        setDataSource(Uri.parse(url));
    }

    public void setDataSource(Uri uri) {
        dataSource = uri;
        preparePlayer();
    }

    public void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 释放播放器
     */
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 准备视屏播放器
     */
    private void preparePlayer() {

        try {
            if (surface == null || dataSource == null) {
                return;
            }

            // Releases any earlier player first, so a repeated call for a new source or a new
            // surface leaves only one player alive.
            releasePlayer();
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            // Null headers: the Uri is opened with no extra request headers.
            mediaPlayer.setDataSource(context, dataSource, null);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            // Returns at once; playback begins in preparedListener, and any exception during setup
            // is only logged.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void initView() {
        // 将视频投到 TextureView 上
        setScaleType(ScaleType.CENTER_CROP);
        // Registers this view so that the surface callbacks below drive player setup and teardown.
        super.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        surface = new Surface(surfaceTexture);
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            // The player is stopped and released too, since its output surface no longer exists;
            // dataSource is kept for the next onSurfaceTextureAvailable.
            surface.release();
        }
        surface = null;
        // 没有流就释放
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}

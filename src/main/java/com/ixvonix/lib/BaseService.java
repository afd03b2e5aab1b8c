package com.ixvonix.lib;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The displacement live wallpaper: each engine draws, on its wallpaper surface, the wallpaper
 * last given to the live wallpaper (WallpaperStorage.remove) with a DisplacementWallpaperRenderer
 * on a GLSurfaceView's GL thread, and follows touches and the device's tilt while visible.
 */
public class BaseService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new DisplacementEngine();
    }

    public class DisplacementEngine extends Engine {
        public WallpaperGLSurfaceView glSurfaceView;
        public DisplacementWallpaperRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Context context = BaseService.this;
            glSurfaceView = new WallpaperGLSurfaceView(context);
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setPreserveEGLContextOnPause(true);
            renderer = new DisplacementWallpaperRenderer(getResources(),
                    (SensorManager) context.getSystemService(Context.SENSOR_SERVICE),
                    WallpaperStorage.getDisplacementPreferences(context), null, false);
            glSurfaceView.setRenderer(renderer);
            setTouchEventsEnabled(true);
            renderer.onResume(context);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
                renderer.onResume(BaseService.this);
            } else {
                renderer.unregisterSensors();
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            renderer.onTouchEvent(event);
            super.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            renderer.releaseResources();
            glSurfaceView.onWallpaperDestroy();
            super.onDestroy();
        }

        /** A GLSurfaceView that draws on this engine's wallpaper surface instead of a window. */
        public class WallpaperGLSurfaceView extends GLSurfaceView {
            public WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Ends the GL thread, as leaving a window would. */
            public void onWallpaperDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}

/*
 * Renders through a DisplacementWallpaperRenderer on a GL surface: the constructor requests an
 * OpenGL ES 2 context kept across pause, picks the preference store, and hands resources, the
 * sensor manager and those preferences to the renderer it installs. The public methods forward
 * release, sensor, touch, theme reload and ready-listener calls to that renderer.
 */
package com.prisanex.displacement.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvonix.lib.DisplacementWallpaperRenderer;
import com.ixvonix.lib.ReadyListener;
import com.ixvonix.lib.StringStore;

public class PreivewWallpaperSurfaceView extends GLSurfaceView {

    public final DisplacementWallpaperRenderer renderer;

    public PreivewWallpaperSurfaceView(Context context) {
        this(context, null);
    }

    public PreivewWallpaperSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreivewWallpaperSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is accepted but not passed on; the superclass receives only context and attrs.
        super(context, attrs);
        // The client version has to be set before setRenderer, which starts the render thread.
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
        SharedPreferences preferences;
        // Use the named preference file if one is configured, else the default preferences
        String storePath = StringStore.getValue();
        if (TextUtils.isEmpty(storePath)) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            preferences = context.getSharedPreferences(storePath, Context.MODE_PRIVATE);
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The renderer reads its settings from whichever preference store was chosen above.
        renderer = new DisplacementWallpaperRenderer(context.getResources(), sensorManager, preferences, null, true);
        setRenderer(renderer);
    }

    public void releaseRenderer() {
        if (renderer != null) {
            renderer.releaseResources();
        }
    }

    public void unregisterSensors() {
        if (renderer != null) {
            renderer.unregisterSensors();
        }
    }

    public void handleTouch(MotionEvent event) {
        // renderer is final and assigned in the constructor, so it is non-null here.
        renderer.onTouchEvent(event);
    }

    public void reloadTheme() {
        if (renderer != null) {
            renderer.onResume(getContext());
        }
    }

    public void setOnThemeLoadedListener(ReadyListener listener) {
        if (renderer != null) {
            renderer.setReadyListener(listener);
        }
    }

}

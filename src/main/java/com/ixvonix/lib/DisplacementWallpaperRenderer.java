package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a displacement (parallax) wallpaper with OpenGL ES 2: the wallpaper's picture (IMAGE_FILE)
 * is shifted pixel by pixel by its depth map (DEPTH_FILE, grey: white is near, black is far), so
 * the picture seems to move in depth as the device tilts (gravity sensor) or a finger moves on it.
 * <p>
 * The wallpaper is a directory holding those two files: themeDir when given, else the directory
 * the preferences name (the preview's in preview mode, the live wallpaper's otherwise). It is
 * loaded (decoded to bitmaps) on onResume and whenever that preference changes; the bitmaps go to
 * textures on the GL thread at the next frame. Everything but onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame runs on the caller's thread and makes no GL call.
 */
public class DisplacementWallpaperRenderer implements GLSurfaceView.Renderer, SensorEventListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String TAG = "DisplacementRenderer";
    public static final String IMAGE_FILE = "image.png";
    public static final String DEPTH_FILE = "depth.png";
    /** Texture-coordinate shift at full tilt or at the edge of the screen. */
    static final float MAX_SHIFT = 0.04f;
    /** How much of the way to the target offset each frame goes. */
    static final float SMOOTHING = 0.15f;

    static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n"
                    + "attribute vec2 aUv;\n"
                    + "uniform vec2 uScale;\n"
                    + "varying vec2 vUv;\n"
                    + "void main() {\n"
                    + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
                    + "  vUv = (aUv - 0.5) * uScale + 0.5;\n"
                    + "}\n";
    static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uImage;\n"
                    + "uniform sampler2D uDepth;\n"
                    + "uniform float uHasDepth;\n"
                    + "uniform vec2 uOffset;\n"
                    + "varying vec2 vUv;\n"
                    + "void main() {\n"
                    + "  float depth = uHasDepth > 0.5 ? texture2D(uDepth, vUv).r : 0.5;\n"
                    + "  vec2 uv = clamp(vUv + uOffset * (depth - 0.5), 0.0, 1.0);\n"
                    + "  gl_FragColor = texture2D(uImage, uv);\n"
                    + "}\n";
    /** x, y, u, v of a full-screen strip; v is flipped because bitmaps start at the top. */
    static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    private final Resources resources;
    @Nullable
    private final SensorManager sensorManager;
    private final SharedPreferences preferences;
    @Nullable
    private final String fixedThemeDir;
    private final String themeDirKey;
    @Nullable
    private ReadyListener readyListener;

    // What is loaded (guarded by this).
    private String themeDir = "";
    @Nullable
    private Bitmap image;
    @Nullable
    private Bitmap depth;
    private boolean texturesDirty;

    // Where the picture is pushed: tilt and touch, each -1..1 on both axes.
    private volatile float tiltX;
    private volatile float tiltY;
    private volatile float touchX;
    private volatile float touchY;
    private float restX = Float.NaN;
    private float restY = Float.NaN;
    private boolean sensorsRegistered;
    private boolean listening;

    // GL thread only.
    private float offsetX;
    private float offsetY;
    private int surfaceWidth;
    private int surfaceHeight;
    private int program;
    private final int[] textures = new int[2];
    private boolean hasImage;
    private boolean hasDepth;
    private int imageWidth;
    private int imageHeight;
    private FloatBuffer quad;

    public DisplacementWallpaperRenderer(Resources resources, @Nullable SensorManager sensorManager,
            SharedPreferences preferences, @Nullable String themeDir, boolean preview) {
        this.resources = resources;
        this.sensorManager = sensorManager;
        this.preferences = preferences;
        this.fixedThemeDir = themeDir;
        this.themeDirKey = preview ? MiscPreferences.previewDisplacementWallpaperDirKey
                : MiscPreferences.currentDisplacementWallpaperDirKey;
    }

    public void setReadyListener(@Nullable ReadyListener listener) {
        this.readyListener = listener;
    }

    /** The directory of the wallpaper loaded now; "" when none is. */
    public synchronized String getThemeDir() {
        return themeDir;
    }

    /** Starts following the sensors and the preference, and loads the wallpaper if it changed. */
    public void onResume(Context context) {
        registerSensors();
        if (!listening) {
            preferences.registerOnSharedPreferenceChangeListener(this);
            listening = true;
        }
        loadTheme();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (fixedThemeDir == null && themeDirKey.equals(key)) {
            loadTheme();
        }
    }

    /** Decodes the wallpaper's pictures when its directory changed; "" or missing files show nothing. */
    void loadTheme() {
        String dir = fixedThemeDir != null ? fixedThemeDir : preferences.getString(themeDirKey, "");
        if (dir == null) {
            dir = "";
        }
        Bitmap newImage = null;
        Bitmap newDepth = null;
        synchronized (this) {
            if (dir.equals(themeDir) && (image != null || TextUtils.isEmpty(dir))) {
                return;
            }
        }
        if (!TextUtils.isEmpty(dir)) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            newImage = decode(new File(dir, IMAGE_FILE), maxSide);
            if (newImage != null) {
                newDepth = decode(new File(dir, DEPTH_FILE), maxSide);
            }
        }
        synchronized (this) {
            themeDir = newImage != null ? dir : "";
            image = newImage;
            depth = newDepth;
            texturesDirty = true;
        }
        if (newImage == null) {
            if (!TextUtils.isEmpty(dir)) {
                Logger.error(TAG, "No wallpaper picture in " + dir);
            }
            return;
        }
        ReadyListener listener = readyListener;
        if (listener != null) {
            listener.onReady(dir);
        }
    }

    /** The file as a bitmap no larger than about maxSide on its longer side; null if unreadable. */
    @Nullable
    static Bitmap decode(File file, int maxSide) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (maxSide > 0 && longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    void registerSensors() {
        if (sensorsRegistered || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            restX = Float.NaN;
            restY = Float.NaN;
            sensorsRegistered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensors() {
        if (sensorManager != null && sensorsRegistered) {
            sensorManager.unregisterListener(this);
        }
        sensorsRegistered = false;
        tiltX = 0f;
        tiltY = 0f;
    }

    /**
     * The first reading after the sensors start is the rest position; the picture follows how far
     * the device leans from it (a whole g is full tilt).
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        if (Float.isNaN(restX)) {
            restX = x;
            restY = y;
        }
        tiltX = clamp((restX - x) / SensorManager.GRAVITY_EARTH);
        tiltY = clamp((y - restY) / SensorManager.GRAVITY_EARTH);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** A finger on the picture pushes it toward that side; lifting it lets the picture settle. */
    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                DisplayMetrics metrics = resources.getDisplayMetrics();
                float width = surfaceWidth > 0 ? surfaceWidth : metrics.widthPixels;
                float height = surfaceHeight > 0 ? surfaceHeight : metrics.heightPixels;
                if (width > 0 && height > 0) {
                    touchX = clamp(event.getX() / width * 2f - 1f);
                    touchY = clamp(event.getY() / height * 2f - 1f);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = 0f;
                touchY = 0f;
                break;
            default:
                break;
        }
    }

    /** Where the picture is pushed now (tilt plus touch), each axis -1..1. */
    public float[] getTargetOffset() {
        return new float[]{clamp(tiltX + touchX), clamp(tiltY + touchY)};
    }

    /** Stops the sensors and the preference listener and drops the pictures. */
    public void releaseResources() {
        unregisterSensors();
        if (listening) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            listening = false;
        }
        synchronized (this) {
            image = null;
            depth = null;
            themeDir = "";
            texturesDirty = true;
        }
    }

    static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }

    // ---- GL thread ------------------------------------------------------------------------------

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        GLES20.glGenTextures(2, textures, 0);
        hasImage = false;
        hasDepth = false;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        synchronized (this) {
            texturesDirty = true;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        synchronized (this) {
            if (texturesDirty) {
                hasImage = upload(textures[0], image);
                hasDepth = hasImage && upload(textures[1], depth);
                if (hasImage) {
                    imageWidth = image.getWidth();
                    imageHeight = image.getHeight();
                }
                texturesDirty = false;
            }
        }
        float[] target = getTargetOffset();
        offsetX += (target[0] - offsetX) * SMOOTHING;
        offsetY += (target[1] - offsetY) * SMOOTHING;

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!hasImage || program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int uv = GLES20.glGetAttribLocation(program, "aUv");
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(uv);

        // Centre-crop the picture to the surface, leaving a margin for the shift.
        float scaleX = 1f - MAX_SHIFT;
        float scaleY = 1f - MAX_SHIFT;
        if (surfaceWidth > 0 && surfaceHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float surfaceRatio = surfaceWidth / (float) surfaceHeight;
            float imageRatio = imageWidth / (float) imageHeight;
            if (imageRatio > surfaceRatio) {
                scaleX *= surfaceRatio / imageRatio;
            } else {
                scaleY *= imageRatio / surfaceRatio;
            }
        }
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"),
                offsetX * MAX_SHIFT, offsetY * MAX_SHIFT);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uHasDepth"), hasDepth ? 1f : 0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImage"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDepth"), 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static boolean upload(int texture, @Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return true;
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Logger.error(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Logger.error(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}

/*
 * Draws a stack of image layers that slide against each other as the roll and pitch angles change.
 * File paths are copied and handed to a worker thread that starts on first use. The worker decodes
 * each file to fit the view and computes a scale, a centring offset and a parallax factor for each
 * layer. It then swaps the finished set into the shared layer array under a lock and posts the
 * listener to the main thread. onDraw reads the same array under that lock and shifts each layer
 * by angle times its factor. Size changes and re-attachment queue a fresh decode, while detachment
 * stops the worker.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按横滚角和俯仰角平移多层图片的视差视图，图片在工作线程中解码。
 */
public final class ParallaxView extends View {

    /**
     * Values outside the open range, including exactly ±45 with the defaults, are ignored and the
     * last accepted angle is kept; nothing is invalidated here, so the new angle only shows on the
     * next draw.
     */
    public final void setCurrentRollAngle(float rollAngle) {
        if (rollAngle > minRollAngle && rollAngle < maxRollAngle) {
            this.rollAngle = rollAngle;
        }
    }

    public final void setCurrentPitchAngle(float pitchAngle) {
        if (pitchAngle > minPitchAngle && pitchAngle < maxPitchAngle) {
            this.pitchAngle = pitchAngle;
        }
    }

    public ParallaxView(@NotNull Context context) {
        super(context);
        initPaint();
    }

    public ParallaxView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ParallaxView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private Paint paint;
    /**
     * Until a setter accepts a value, this default is what onDraw multiplies by each layer's
     * factor.
     */
    private float rollAngle = SensorDefaults.INSTANCE.getMinValue();

    private float pitchAngle = SensorDefaults.INSTANCE.getMinValue();

    private float maxRollAngle = 45;
    private float minRollAngle = -45;
    private float maxPitchAngle = 45;
    private float minPitchAngle = -45;

    private final ArrayList<String> fileLocations = new ArrayList<>();
    private final Object lock = new Object();
    /**
     * Layers in draw order, key 0 drawn first and so underneath; the worker replaces them all at
     * once and onDraw reads them, both under lock.
     */
    private final SparseArray<ParallaxBitmap> bitmaps = new SparseArray<>(3);
    private final long decodeDelayMillis = 500;
    /**
     * Multiplies the fit-inside scale, so each image is drawn at 2.3 times the size that would
     * just fit in the view.
     */
    private final float baseScale = 2.3f;
    private final float parallaxStrengthX = 2.4f;
    private final float parallaxStrengthY = 2.5f;
    /**
     * Divided by the 1-based layer position: the first kept layer gets 0.625, the second 0.3125
     * and the third about 0.208, so later layers move less.
     */
    private final float depthFactor = 0.625f;

    private final Matrix drawMatrix = new Matrix();

    /**
     * Set only in onSizeChanged and read by the worker as the decode target; until the first
     * layout they are zero, so a decode only clears the layers and invalidate does nothing.
     */
    private float viewWidth;
    private float viewHeight;

    /**
     * Kept after loadFileLocations, so decodes started later by a resize or a re-attach also
     * notify it.
     */
    private DecodeListener decodeListener;
    private Runnable decodeRunnable;

    private HandlerThread workerThread;
    private Handler workerHandler;

    private Handler mMainHandler;

    /**
     * The worker thread is created lazily on first use and reused until the view is detached, so
     * the handler returned is never null.
     */
    private Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("ParallaxView_Worker");
            workerThread.start();
            // Bound to the new thread's looper, so posted decodes run off the main thread, one at
            // a time.
            workerHandler = new WorkerHandler(workerThread, workerThread.getLooper());
        }

        return workerHandler;
    }

    /**
     * get(i) looks up by key, which works because layers are always stored under keys 0 to size-1;
     * callers clear the array afterwards so no recycled bitmap stays in it.
     */
    private void recycleAllBitmaps() {
        int count = bitmaps.size();
        for (int i = 0; i < count; i++) {
            recycleBitmap(bitmaps.get(i));
        }
    }

    private void recycleBitmap(ParallaxBitmap layer) {
        if (layer != null) {
            layer.recycle();
        }
    }

    /**
     * Shared by all three constructors; it also creates the main-thread handler that delivers
     * decode callbacks.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        mMainHandler = new Handler(Looper.getMainLooper());
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private boolean hasPositiveSize() {
        return viewWidth > 0 && viewHeight > 0;
    }

    /**
     * The view keeps its own list, so later changes to the caller's list have no effect; null or
     * empty clears every path.
     */
    private void replaceFileLocations(List<String> locations, long delayMillis) {
        fileLocations.clear();
        if (locations != null && !locations.isEmpty()) {
            fileLocations.addAll(locations);
        }
        decodeBitmaps(fileLocations, delayMillis);
    }

    private void decodeBitmaps(List<String> filePaths, long delayInMillis) {

        // A snapshot taken on the calling thread, so the worker iterates a list that later path
        // changes cannot touch.
        final List<String> copy = new ArrayList<>();

        if (filePaths != null) {
            for (String filePath : filePaths) {
                copy.add(filePath);
            }
        }

        final Handler handler = getWorkerHandler();
        if (handler == null) {
            return;
        }

        // Drops any decode still waiting out its delay, so quick successive calls end in a single
        // decode of the latest paths; a decode already running still finishes, and its result is
        // then replaced.
        handler.removeCallbacksAndMessages(null);
        decodeRunnable = new Runnable() {
            @Override
            public void run() {

                // Built apart from the live array, so drawing keeps using the old layers until the
                // swap.
                final SparseArray<ParallaxBitmap> tempArray = new SparseArray<>(bitmaps.size());

                // With no paths or no size, the old layers are recycled and replaced by this empty
                // array, which blanks the view, and the listener is still told the decode
                // finished.
                if (copy.isEmpty() || !hasPositiveSize()) {
                    synchronized (lock) {
                        recycleAllBitmaps();
                        bitmaps.clear();
                        for (int i = 0, size = tempArray.size(); i < size; i++) {
                            bitmaps.put(i, tempArray.get(i));
                        }
                    }

                    if (decodeListener != null) {
                        mMainHandler.post(new DecodeCompleteRunnable(decodeListener));
                    }
                    return;
                }

                // The target comes from the view size when the task runs, not when it was queued.
                int targetWidth = (int) viewWidth;
                int targetHeight = (int) viewHeight;

                // Counts kept layers only, so skipped files leave no gaps in the keys.
                int index = 0;

                for (String filePath : copy) {

                    // TextUtils.isEmpty treats null as empty, so null and "" paths are skipped
                    // without using a slot.
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    try {
                        Bitmap decodedBitmap = BitmapDecoder
                                .decode(filePath, targetWidth, targetHeight);

                        if (decodedBitmap == null) {
                            // 图片有问题，就直接去掉吧
                            continue;
                        }

                        final int bitmapWidth = decodedBitmap.getWidth();
                        final int bitmapHeight = decodedBitmap.getHeight();

                        // A zero side would divide by zero in the fit scale below, so such bitmaps
                        // are freed and skipped.
                        if (bitmapWidth == 0 || bitmapHeight == 0) {
                            decodedBitmap.recycle();
                            continue;
                        }

                        ParallaxBitmap layer = new ParallaxBitmap();
                        tempArray.put(index, layer);
                        // Incremented before the factor is computed, which makes the position
                        // 1-based there.
                        index++;

                        layer.setBitmap(decodedBitmap);

                        // Example: a 1000x500 bitmap in a 1080x1920 view gives min(1.08, 3.84) =
                        // 1.08, so the scale is 2.484.
                        final float scale = baseScale * Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);

                        layer.setScale(scale);

                        final float finalWidth = bitmapWidth * layer.getScale();
                        final float finalHeight = bitmapHeight * layer.getScale();

                        // index is at least 1 here, so there is no division by zero.
                        final float factor = depthFactor / index;

                        // For the first layer this gives 1.5 px per degree horizontally and 1.5625
                        // vertically, so a roll of 20 shifts it 30 px.
                        final float parallaxX = parallaxStrengthX * factor;
                        final float parallaxY = parallaxStrengthY * factor;

                        layer.setParallaxX(parallaxX);
                        layer.setParallaxY(parallaxY);

                        // Centres the scaled image: in the example, the width becomes 2484, so
                        // offsetX = (1080 - 2484) / 2 = -702, and the height 1242 gives offsetY =
                        // 339.
                        final float offsetX = (viewWidth - finalWidth) * 0.5F;
                        final float offsetY = (viewHeight - finalHeight) * 0.5F;

                        layer.setOffsetX(offsetX);
                        layer.setOffsetY(offsetY);
                    } catch (OutOfMemoryError error) {
                        // 内存不足时跳过这张图片
                    }
                }

                // Swapping under the lock means onDraw never sees a half-replaced array; the old
                // bitmaps are recycled only here, after the new set is complete, and this task
                // does not call invalidate.
                synchronized (lock) {
                    recycleAllBitmaps();
                    bitmaps.clear();
                    for (int i = 0, size = tempArray.size(); i < size; i++) {
                        bitmaps.put(i, tempArray.get(i));
                    }
                }
                // decodeListener is read on the worker thread, but the callback itself runs on the
                // main looper.
                if (decodeListener != null) {
                    mMainHandler.post(new DecodeCompleteRunnable(decodeListener));
                }
            }
        };
        // The delay is 500 ms for path and size changes and 0 for clearFileLocations.
        handler.postDelayed(
                decodeRunnable, delayInMillis
        );
    }

    @Override
    public void invalidate() {
        // Suppresses every redraw request made through this method, including the framework's own,
        // while width or height is zero.
        if (!hasPositiveSize()) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);

        // With no transfer mode, each layer is drawn with normal source-over blending.
        paint.setXfermode(null);

        // Holding the lock while drawing keeps the worker from recycling these bitmaps mid-draw,
        // because the swap waits for it.
        synchronized (lock) {
            int size = bitmaps.size();

            for (int i = 0; i < size; i++) {
                ParallaxBitmap layer = bitmaps.get(i);

                if (layer == null) {
                    continue;
                }

                Bitmap bitmap = layer.getBitmap();

                if (bitmap == null) {
                    continue;
                }

                // Drawing a recycled bitmap throws, so such layers are skipped.
                if (bitmap.isRecycled()) {
                    continue;
                }

                // Scaling comes before translating, so the offsets and parallax shifts are in view
                // pixels, not bitmap pixels.
                drawMatrix.reset();
                drawMatrix.postScale(layer.getScale(), layer.getScale());
                // Roll moves a layer horizontally and pitch vertically; for example, a pitch of
                // -10 moves the first layer up by 15.625 px.
                drawMatrix.postTranslate(
                        layer.getOffsetX() + (rollAngle * layer.getParallaxX()),
                        layer.getOffsetY() + (pitchAngle * layer.getParallaxY())
                );
                canvas.drawBitmap(bitmap, drawMatrix, paint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Only a real change redecodes, since scales and offsets depend on the size; the 500 ms
        // delay lets back-to-back resizes collapse into one decode.
        if (w != oldWidth || h != oldHeight) {
            viewWidth = w;
            viewHeight = h;
            decodeBitmaps(fileLocations, decodeDelayMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The worker is quit on detach, so a decode dropped then is queued again here.
        if (workerThread == null && hasPositiveSize()) {
            decodeBitmaps(fileLocations, decodeDelayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely runs messages already due but drops delayed ones; nulling the thread lets
        // getWorkerHandler start a new one on re-attach, and the decoded layers stay in memory.
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
            workerHandler = null;
        }
    }

    /**
     * Keeps any listener set earlier by loadFileLocations.
     */
    public final void setFileLocations(@Nullable List<String> locations) {
        replaceFileLocations(locations, decodeDelayMillis);
    }

    public final void clearFileLocations() {
        // A zero delay clears and recycles the layers as soon as the worker runs the task.
        replaceFileLocations(null, 0);
    }

    public final void loadFileLocations(@Nullable List<String> locations, @NotNull DecodeListener decodeListener) {
        // Stored before the decode is queued, so this decode and every later one report to it.
        this.decodeListener = decodeListener;
        replaceFileLocations(locations, decodeDelayMillis);
    }

    public interface DecodeListener {
        void onDecodeFinished();
    }

    /**
     * Draw state for one layer, computed once by the worker: the scale from bitmap to view pixels,
     * the centring offset, and the pixels moved per degree of roll and pitch.
     */
    public static final class ParallaxBitmap {
        @Nullable
        private Bitmap bitmap;
        private float scale;
        private float parallaxX;
        private float parallaxY;
        private float offsetX;
        private float offsetY;

        @Nullable
        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final float getScale() {
            return this.scale;
        }

        public final float getParallaxX() {
            return this.parallaxX;
        }

        public final float getParallaxY() {
            return this.parallaxY;
        }

        public final float getOffsetX() {
            return this.offsetX;
        }

        public final float getOffsetY() {
            return this.offsetY;
        }

        /**
         * Frees the pixels but keeps the reference and the offsets; onDraw then skips the layer
         * because isRecycled returns true.
         */
        public final void recycle() {
            Bitmap it = bitmap;
            if (it != null) {
                it.recycle();
            }
            scale = 0F;
            parallaxX = 0F;
            parallaxY = 0F;
        }

        public final void setBitmap(@Nullable Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public final void setScale(float scale) {
            this.scale = scale;
        }

        public final void setParallaxX(float parallaxX) {
            this.parallaxX = parallaxX;
        }

        public final void setParallaxY(float parallaxY) {
            this.parallaxY = parallaxY;
        }

        public final void setOffsetX(float offsetX) {
            this.offsetX = offsetX;
        }

        public final void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }
    }

    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Finds a child once and keeps it by id until clearViewCache; a null result is stored, but
     * because null reads as a miss, it is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

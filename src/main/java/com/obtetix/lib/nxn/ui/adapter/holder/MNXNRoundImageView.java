/*
 * Draws its image as a centre-cropped circle inside a ring border, using a BitmapShader. Every
 * image setter stores a bitmap and calls updateShader, which builds the shader and paints, derives
 * the radii from the view size and border width, and has updateMatrix position the crop.
 * onSizeChanged and setBorderWidth rerun it because those values depend on size and border. The
 * initialized and pendingSetup flags defer that work while the superclass constructor runs, and
 * onDraw only paints three circles from the stored state.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtetix.lib.nxn.widget.MNXNRatioImageView;

public class MNXNRoundImageView extends MNXNRatioImageView {

    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public final RectF innerRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint backgroundPaint = new Paint();

    /**
     * These flags and image have no initializer, so values written while the superclass
     * constructor sets an image survive it. The final rects and paints are still null at that
     * point, which is why updateShader only records pendingSetup then, and the constructors replay
     * it afterwards.
     */
    public boolean initialized;
    public boolean pendingSetup;
    public int borderWidth;
    public int borderColor;
    public int innerColor;
    public int bitmapHeight;
    public int bitmapWidth;
    public float outerRadius;
    public float innerRadius;
    public Bitmap image;
    public BitmapShader shader;

    public static final int DEFAULT_BORDER_WIDTH = 1;
    public static final int DEFAULT_INNER_WIDTH = 1;
    public static final int DEFAULT_COLOR = Color.parseColor("#eeeeee");

    public MNXNRoundImageView(Context context) {
        super(context);
        borderColor = DEFAULT_COLOR;
        borderWidth = DEFAULT_BORDER_WIDTH;
        innerColor = DEFAULT_COLOR;
        initialized = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    public MNXNRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNXNRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderColor = DEFAULT_COLOR;
        borderWidth = DEFAULT_BORDER_WIDTH;
        innerColor = DEFAULT_COLOR;

        // The override below never forwards to the superclass, so the superclass setter is called
        // directly to apply CENTER_CROP.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MNXNRoundImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.MNXNRoundImageView_border_width, DEFAULT_INNER_WIDTH);
        borderColor = a.getColor(R.styleable.MNXNRoundImageView_border_color, DEFAULT_COLOR);
        innerColor = a.getColor(R.styleable.MNXNRoundImageView_inner_color, DEFAULT_COLOR);

        a.recycle();

        initialized = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable becomes a 1x1 bitmap, and any other
     * drawable is rendered at its intrinsic size. If memory runs out or the drawable has no
     * intrinsic size, null is returned, and the previous shader then stays in use.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }

    }

    private void updateShader() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // Returns before touching the paints, so the earlier radii and matrix stay as they were.
        if (null == image) {
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

// set paint
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        imagePaint.setColor(innerColor);

        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(innerColor);

        bitmapHeight = image.getHeight();
        bitmapWidth = image.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // For a 100 by 100 view with a border of 1, outerRadius is min(99/2, 99/2) = 49.5,
        // innerRect spans 1 to 99, and innerRadius is 49.
        outerRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        innerRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // inner height and centred horizontally; otherwise it is scaled to the inner width and
        // centred vertically, so the image covers innerRect. For example, a 200 by 100 bitmap in a
        // 98 by 98 innerRect gives scale 0.98 and dx -49.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels and shifted by the border width so the crop
        // lines up with innerRect; dx -49 gives (int)(-48.5) + 1 = -47.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // The centre uses integer division. The background disc sits under the ring, the border
        // stroke is centred on outerRadius, and the image circle at innerRadius covers the middle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius - borderWidth, backgroundPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, imagePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and crop depend on the view size, which is 0 before the first layout, so they
        // are rebuilt here.
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Colour affects neither the radii nor the crop, so only the paint is updated.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * @param borderWidth set the border's width.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Border width changes innerRect and both radii, so the whole setup reruns. Without an
        // image, updateShader returns early, and the width applies at the next image set or
        // resize.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource first, and its drawable is then converted, so this
        // shares the drawable path.
        image = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * @param scaleType scaleType. Just CENTER_CROP support.
     * @throws java.lang.IllegalArgumentException if scaleType is not in the support list.
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Passing CENTER_CROP returns without calling the superclass.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

}

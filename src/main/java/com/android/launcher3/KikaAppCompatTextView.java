package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** The launcher's base text view (AppCompat tinting and compound drawables). */
public class KikaAppCompatTextView extends AppCompatTextView {

    public KikaAppCompatTextView(Context context) {
        super(context);
    }

    public KikaAppCompatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaAppCompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

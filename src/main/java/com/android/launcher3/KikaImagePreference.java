package com.android.launcher3;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * A preference row with an image beside its title (a red "new" mark). The row's layout holds the
 * image as R.id.pref_image; setImageVisible shows or hides it, also before the row is bound.
 */
public class KikaImagePreference extends Preference {

    private boolean imageVisible = false;

    public KikaImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaImagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isImageVisible() {
        return imageVisible;
    }

    public void setImageVisible(boolean visible) {
        if (imageVisible != visible) {
            imageVisible = visible;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View image = view.findViewById(R.id.pref_image);
        if (image != null) {
            image.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
        }
    }
}

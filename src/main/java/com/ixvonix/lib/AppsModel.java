package com.ixvonix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * Base of the home screen's full-screen app panels: a frame whose content view (R.id.main_content)
 * sits over a reveal view (R.id.reveal_view) whose background frames the panel, kept
 * horizontalInset pixels from each side.
 */
public class AppsModel extends FrameLayout {

    /** Space kept free on the left and on the right of the panel. */
    public int horizontalInset;

    private View contentView;
    private View revealView;

    public AppsModel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalInset = context.getResources().getDimensionPixelSize(R.dimen.all_apps_horizontal_inset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.main_content);
        revealView = findViewById(R.id.reveal_view);
    }

    public final View getContentView() {
        return contentView;
    }

    public final View getRevealView() {
        return revealView;
    }
}

package com.android.launcher3.launchscreen.setasdefault.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * The "system cleaned" panel that asks to keep the phone clean by making this app the home app:
 * a close button and a confirm button, whose clicks go to the listener. After the first boost it
 * says the phone was just cleaned.
 */
public class GuideSetupStepSystemCleanedView extends LinearLayout {

    /** Told which button was clicked, with the view's context. */
    public interface OnButtonClickedListener {
        void onCloseClicked(@NonNull Context context);

        void onConfirmClicked(@NonNull Context context);
    }

    private boolean mByFirstBoost;
    @Nullable
    private OnButtonClickedListener mListener;

    public GuideSetupStepSystemCleanedView(Context context) {
        super(context);
    }

    public GuideSetupStepSystemCleanedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.guide_setup_close).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCloseClicked(getContext());
            }
        });
        findViewById(R.id.guide_setup_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirmClicked(getContext());
            }
        });
        ((TextView) findViewById(R.id.guide_setup_message)).setText(getContext().getString(
                R.string.set_as_default_prompt_text, getContext().getString(com.obtetix.lib.cw.R.string.app_name)));
    }

    public void setByFirstBoost(boolean byFirstBoost) {
        mByFirstBoost = byFirstBoost;
    }

    public void setOnButtonClickedListener(@Nullable OnButtonClickedListener listener) {
        mListener = listener;
    }

    /** The title says the first boost has just cleaned the phone. */
    public void applyFirstBoostState() {
        ((TextView) findViewById(R.id.guide_setup_title)).setText(R.string.set_as_default_first_boost_title);
    }
}

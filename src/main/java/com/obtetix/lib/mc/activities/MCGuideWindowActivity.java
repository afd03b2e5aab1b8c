/*
 * Shows a guide window whose layout comes from a resource id in the intent, fills in the app icon
 * and the usage-access title from MCConfig, and closes on tap. With the MIUI flag, the window is
 * placed at the top and resized to the full display after the first layout pass, and a tap
 * anywhere on the root view finishes it. Without the flag, only the confirm button closes it. A
 * missing or non-positive resource id finishes the activity at once.
 */
package com.obtetix.lib.mc.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.MCConfig;
import com.ixvonix.lib.R;

/**
 * 功能说明: 引导界面Activity
 */
@BaseToolbarActivity.PageName("page_guide_window")
public class MCGuideWindowActivity extends BaseToolbarActivity {

    public static final String VIEW_RES_ID_EXTRA = "view_res_id";
    public static final String IS_MIUI_EXTRA = "is_miui";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean isMiui = getIntent().getBooleanExtra(IS_MIUI_EXTRA, false);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Gravity is set on the window attributes object, which is also passed below as the
        // content view's layout params.
        if (isMiui) {
            lp.gravity = Gravity.TOP;
        }
        final int viewResId = getIntent().getIntExtra(VIEW_RES_ID_EXTRA, 0);
        if (viewResId > 0) {
            View view = View.inflate(this, viewResId, null);
            setContentView(view, lp);
            ImageView ivAppIcon = view.findViewById(R.id.iv_appicon);
            // The icon is replaced only when the layout has one and MCConfig supplies a positive
            // resource id.
            if (ivAppIcon != null && MCConfig.getAppIconRes() > 0) {
                ivAppIcon.setImageResource(MCConfig.getAppIconRes());
            }
            TextView tvTips = view.findViewById(R.id.tv_title_tips);
            if (tvTips != null) {
                tvTips.setText(getString(R.string.mc_guide_usage_access_title, MCConfig.getAppName()));
            }

            if (isMiui) {
                // Posted so it runs after the view is attached and laid out. It then stretches the
                // window to the display's width and height in pixels.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                // Looked up on the activity, which already holds the inflated view. A layout
                // without this button gets no close listener.
                View confirmBtn = findViewById(R.id.btn_guide_confirm);
                if (confirmBtn != null) {
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            }

        } else {
            finish();
        }
    }

}

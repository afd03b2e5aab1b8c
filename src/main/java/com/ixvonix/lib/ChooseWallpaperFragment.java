package com.ixvonix.lib;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.io.IOException;

/**
 * The wallpaper page of the first run: the user picks one of the shown wallpapers and sets it, or
 * skips; either way the landing flow then goes home.
 */
public class ChooseWallpaperFragment extends BaseFragment {
    /** LandingActivity.KEY_SHOW_TOC_VIEW: whether the page shows the terms line. */
    static final String ARG_SHOW_TOC_VIEW = "show_toc_view";
    private static final String TAG = "ChooseWallpaperFragment";
    private static final int[] WALLPAPER_VIEW_IDS = {R.id.iv_wallpaper_1, R.id.iv_wallpaper_2, R.id.iv_wallpaper_3};

    private ImageView selected;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_wallpaper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean showToc = getArguments() != null && getArguments().getBoolean(ARG_SHOW_TOC_VIEW, false);
        view.findViewById(R.id.tv_toc).setVisibility(showToc ? View.VISIBLE : View.GONE);
        for (int id : WALLPAPER_VIEW_IDS) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select((ImageView) v);
                }
            });
        }
        // The first wallpaper is picked until the user picks another.
        select((ImageView) view.findViewById(WALLPAPER_VIEW_IDS[0]));
        view.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWallpaper();
                finishPage();
            }
        });
        view.findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
    }

    private void select(ImageView view) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = view;
        selected.setSelected(true);
    }

    /** Sets the picked wallpaper, drawn at the screen's size, as the system wallpaper. */
    private void applyWallpaper() {
        Drawable drawable = selected != null ? selected.getDrawable() : null;
        if (drawable == null || getContext() == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        copy.draw(canvas);
        try {
            WallpaperManager.getInstance(getContext()).setBitmap(bitmap);
            EventTracker.logEvent(getContext(), getPageName(), "", "set_wallpaper", new Bundle());
        } catch (IOException | SecurityException e) {
            Logger.error(TAG, "Fail to set wallpaper", e);
        }
    }

    private void finishPage() {
        if (getActivity() instanceof LandingFlowController) {
            ((LandingFlowController) getActivity()).navigateTo(Launcher.PageTarget.LANDING);
        }
    }

    @NonNull
    @Override
    public String getPageName() {
        return "setup_choose_wallpaper_page";
    }
}

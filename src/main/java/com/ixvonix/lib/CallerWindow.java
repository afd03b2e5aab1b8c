package com.ixvonix.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtetix.lib.incall.view.VideoPlayerView;

import java.io.File;
import java.io.IOException;

/**
 * The call theme shown over other apps while a call rings: the applied theme (its video, GIF, or
 * preview while not downloaded) with the caller's contact name and number. Nothing is shown
 * without an applied theme or without the overlay permission. One window at a time.
 */
public final class CallerWindow {
    private static View shownView;

    private CallerWindow() {
    }

    public static void show(Context context, String number) {
        ThemeInfo theme = ThemeManager.getInstance().getAppliedTheme();
        if (theme == null || !Settings.canDrawOverlays(context)) {
            Logger.error("CallerWindow", theme == null ? "no call theme applied" : "no overlay permission");
            return;
        }
        dismiss(context);
        Context app = context.getApplicationContext();
        View view = LayoutInflater.from(app).inflate(R.layout.incall_caller_window, null);

        CallerInfo info = new CallerInfo();
        info.setNumber(number);
        info = CallUtils.queryCallerInfo(info);
        TextView nameView = view.findViewById(R.id.caller_name_tv);
        TextView numberView = view.findViewById(R.id.caller_number_tv);
        nameView.setText(!TextUtils.isEmpty(info.getName()) ? info.getName()
                : app.getString(R.string.call_flash_unknown_number));
        numberView.setText(number);
        ImageView avatar = view.findViewById(R.id.caller_avatar_iv);
        if (info.getPhoto() != null) {
            avatar.setImageBitmap(CallUtils.toRoundBitmap(info.getPhoto(), info.getPhoto().getWidth()));
        }

        ImageView background = view.findViewById(R.id.caller_theme_bg);
        VideoPlayerView video = view.findViewById(R.id.caller_theme_video);
        ThemeFileManager files = ThemeFileManager.getInstance();
        String id = theme.getId();
        if (files.hasVideoFile(id)) {
            background.setVisibility(View.INVISIBLE);
            video.setVisibility(View.VISIBLE);
            video.setDataSource(new File(files.getVideoPath(id)).getAbsolutePath());
        } else {
            video.setVisibility(View.GONE);
            background.setVisibility(View.VISIBLE);
            if (files.hasGifFile(id)) {
                try {
                    background.setImageDrawable(new ThemeGifDrawable(new File(files.getGifPath(id))));
                } catch (IOException e) {
                    Logger.error("CallerWindow", "gif: " + e);
                }
            } else {
                Glide.with(app).load(theme.getPreviewUrl()).into(background);
            }
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.addView(view, params);
            shownView = view;
        } catch (RuntimeException e) {
            Logger.error("CallerWindow", "cannot add window: " + e);
        }
    }

    public static void dismiss(Context context) {
        if (shownView == null) {
            return;
        }
        View view = shownView;
        shownView = null;
        VideoPlayerView video = view.findViewById(R.id.caller_theme_video);
        if (video != null) {
            video.stopAndRelease();
        }
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.removeView(view);
        } catch (RuntimeException e) {
            Logger.error("CallerWindow", "cannot remove window: " + e);
        }
    }
}

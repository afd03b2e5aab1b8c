package com.ixvonix.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;

import java.util.List;

/** One full-screen page per wallpaper, showing its image. */
public class WallpaperPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<KikaWallpaperInfo> wallpapers;

    public WallpaperPagerAdapter(@NonNull Context context, @NonNull List<KikaWallpaperInfo> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(wallpapers.get(position).getImgUrl());
        Glide.with(context).load(wallpapers.get(position).getImgUrl()).centerCrop().into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

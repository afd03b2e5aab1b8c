package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * The "recommended for you" section of the search screen (shown instead of the games when the
 * remote config says so): a list of recommendations hosted in its container through the given
 * fragment manager, and a "more" button.
 */
public class RecommendForYou extends FrameLayout {
    @Nullable
    public FragmentManager fragmentManager;
    @Nullable
    public OnRecommendItemClickListener itemClickListener;
    @Nullable
    public OnMoreRecommendBtnClickListener moreClickListener;

    public RecommendForYou(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommendForYou(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_for_you, this);
        findViewById(R.id.recommend_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null) {
                    moreClickListener.onMoreRecommendBtnClick();
                }
            }
        });
    }

    public void setFragmentManager(@Nullable FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Shows the section; the recommendation list needs the fragment manager set first. */
    public void init() {
        if (fragmentManager == null) {
            return;
        }
        View container = findViewById(R.id.recommend_container);
        container.setVisibility(View.VISIBLE);
    }

    public void setRecommendItemClickListener(@Nullable OnRecommendItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMoreRecommendBtnClickListener(@Nullable OnMoreRecommendBtnClickListener listener) {
        this.moreClickListener = listener;
    }

    public interface OnRecommendItemClickListener {
        void onRecommendItemClick(@NonNull android.content.Intent intent);
    }

    public interface OnMoreRecommendBtnClickListener {
        void onMoreRecommendBtnClick();
    }
}

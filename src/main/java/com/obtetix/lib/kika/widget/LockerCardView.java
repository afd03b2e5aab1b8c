/*
 * A recommendation card for lock-screen items built on RecommendCardView. applyCardStyle inflates
 * the layout, binds the inherited image, tag text and tag image views, places the tag at the
 * image's bottom-right, then applies base styling and override sizes from AppConfig. The size
 * setters and setTagPosition then adjust layout params of views found in that layout. They do
 * nothing when the view or its params are missing.
 */
package com.obtetix.lib.kika.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.CornerPosition;
import com.ixvonix.lib.RecommendCardView;
import com.obtetix.lib.nxn.widget.MNXNRatioImageView;

/**
 * Card View.
 */
public class LockerCardView extends RecommendCardView {

    public LockerCardView(Context context) {
        super(context);
    }

    public LockerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyCardStyle(Context context) {
        View view = View.inflate(context, R.layout.view_locker_card, this);
        // The image view must be an MNXNRatioImageView, or this cast fails.
        imageView = (MNXNRatioImageView) view.findViewById(R.id.image_view);
        tagText = (AppCompatTextView) view.findViewById(R.id.text_ad_tag);
        tagImage = (ImageView) view.findViewById(R.id.image_state_tag);
        // Called after imageView and tagText are bound, since setTagPosition does nothing while
        // either is null.
        setTagPosition(CornerPosition.Corner.BOTTOM_RIGHT);
        super.applyCardStyle(context);
        // Override sizes are read after the superclass styling step, and the values come from
        // AppConfig.
        this.overrideHeight = AppConfig.getCardOverrideHeight();
        this.overrideWidth = AppConfig.getCardOverrideWidth();
    }

    /**
     * Writes straight into the existing layout params and requests no layout, so the new size
     * shows only on the next layout pass. The size setters below share this behavior.
     */
    public void setRootSize(int width, int height) {
        View root = findViewById(R.id.root);
        if (root != null) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
            }
        }
    }

    public void setImageSize(int width, int height) {
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
            }
        }
    }

    public void setTagSize(int width, int height) {
        if (tagText != null) {
            ViewGroup.LayoutParams params = tagText.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
            }
        }
    }

    /**
     * Anchors the tag text to a corner of the image by RelativeLayout align rules. The tag's
     * parent must be a RelativeLayout, or the cast fails.
     */
    public void setTagPosition(@NonNull CornerPosition.Corner corner) {
        if (tagText != null && imageView != null) {
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) tagText.getLayoutParams();
            if (params != null) {
                int boundId = imageView.getId();
                // Clears all four align rules first so that no rule from an earlier corner
                // remains.
                params.addRule(RelativeLayout.ALIGN_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                // Each matching gravity bit aligns one tag edge with the image's same edge. For
                // example, Gravity.BOTTOM | Gravity.END sets ALIGN_BOTTOM and ALIGN_RIGHT to the
                // image id, which puts the tag in the lower-right corner.
                int gravity = corner.getGravity();
                // Only the relative START and END constants pass these tests. A plain LEFT or
                // RIGHT gravity lacks the relative bit and sets no horizontal rule.
                if ((gravity & Gravity.START) == Gravity.START) {
                    params.addRule(RelativeLayout.ALIGN_LEFT, boundId);
                }
                if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    params.addRule(RelativeLayout.ALIGN_TOP, boundId);
                }
                if ((gravity & Gravity.END) == Gravity.END) {
                    params.addRule(RelativeLayout.ALIGN_RIGHT, boundId);
                }
                if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, boundId);
                }
            }
        }
    }
}

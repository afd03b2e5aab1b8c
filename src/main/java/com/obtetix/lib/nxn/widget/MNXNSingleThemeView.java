/*
 * Card that inflates a single-theme layout into itself and keeps its child views in public fields.
 * It applies a theme by passing the theme's name to setTitle and loading its icon string into the
 * ratio image view with Glide. The action, edit and delete buttons all report to one
 * ActionClickListener, which receives the pressed button so it can tell them apart. The listener
 * is read at click time, so it may be set after construction, and clicks before that are ignored.
 * setRatio keeps the image and the inflated root card at the same proportions.
 */
package com.obtetix.lib.nxn.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetix.lib.nxn.model.app.MNXNTheme;

public class MNXNSingleThemeView extends CardView {
    public AppCompatImageView nameBackground;
    public ActionClickListener actionClickListener;
    public View selectedView;
    public TextView centerText;
    public AppCompatImageView selectedIcon;
    public AppCompatImageView selectedIconBackground;
    public MNXNRatioImageView imageView;
    public View imageMask;
    public AppCompatTextView titleView;
    public AppCompatImageButton deleteButton;
    public AppCompatImageButton editButton;
    public AppCompatImageButton actionButton;
    public View rootView;

    public interface ActionClickListener {
        void onClick(View view);
    }

    public MNXNSingleThemeView(Context context) {
        super(context);
        initViews(context);
    }

    public MNXNSingleThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MNXNSingleThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void applyTheme(MNXNTheme theme, boolean triggerLoadListener) {
        setTitle(theme.name);
        setImage(theme.icon);
    }

    private void initViews(Context context) {
        // Inflated with this card as parent but not attached, so the root gets layout params
        // generated by the card and is added only after its buttons are wired.
        rootView = LayoutInflater.from(context).inflate(R.layout.mnxn_view_theme_single, this, false);

        imageView = (MNXNRatioImageView) rootView.findViewById(R.id.image_view);
        imageMask = rootView.findViewById(R.id.image_view_mask);
        centerText = (TextView) rootView.findViewById(R.id.center_text);
        nameBackground = (AppCompatImageView) rootView.findViewById(R.id.name_bg);
        selectedView = rootView.findViewById(R.id.selected);
        selectedIcon = (AppCompatImageView) rootView.findViewById(R.id.icon_selected);
        selectedIconBackground = (AppCompatImageView) rootView.findViewById(R.id.icon_selected_bg);
        titleView = (AppCompatTextView) rootView.findViewById(R.id.text_title);
        actionButton = (AppCompatImageButton) rootView.findViewById(R.id.button_action);
        // The action button starts visible; setCenterText hides it again.
        actionButton.setVisibility(VISIBLE);

        editButton = (AppCompatImageButton) rootView.findViewById(R.id.edit_button_action);
        deleteButton = (AppCompatImageButton) rootView.findViewById(R.id.delete_button_action);


        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    // Passes the specific button field, so the shared listener can compare what it
                    // receives with actionButton, editButton or deleteButton.
                    actionClickListener.onClick(actionButton);
                }
            }
        });

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onClick(editButton);
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onClick(deleteButton);
                }
            }
        });

        addView(rootView);


        Resources res = context.getResources();

        // Elevation and corner radius come from dimension resources, converted to whole pixels.
        setCardElevation(res.getDimensionPixelSize(R.dimen.mnxn_card_view_elevation));
        setRadius(res.getDimensionPixelSize(R.dimen.mnxn_card_view_corner_radius_big));
    }

    public void showMask() {
        imageMask.setVisibility(View.VISIBLE);
    }

    public void bindTheme(@NonNull MNXNTheme theme, boolean triggerLoadListener) {
        applyTheme(theme, triggerLoadListener);
    }

    public void setCenterText(String text) {
        centerText.setText(text);
        centerText.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the card's
        // contents do not shift when the center text appears.
        actionButton.setVisibility(INVISIBLE);
    }

    public void setImage(String image) {
        // DATA caches the original fetched data on disk rather than resized results, so later
        // loads at other sizes decode from the cache instead of fetching again.
        Glide.with(getContext()).load(image).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
    }

    public void setOnActionClickListener(@NonNull ActionClickListener listener) {
        actionClickListener = listener;
    }

    public void setRatio(float ratio) {
        // imageView is null only if the layout lacked image_view, and in that case neither view is
        // changed.
        if (null != imageView) {
            // Both the image and the root card get the ratio; the cast below throws
            // ClassCastException unless the layout's root is an MNXNRatioCardView.
            imageView.setRatio(ratio);
            ((MNXNRatioCardView) rootView).setRatio(ratio);
        }
    }

    public void setTheme(@NonNull MNXNTheme theme) {
        // Same as bindTheme with triggerLoadListener false.
        bindTheme(theme, false);
    }

    public void setTitle(@NonNull CharSequence title) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setTitleAppearance(@StyleRes int style) {
        // TextView.setTextAppearance(int) exists from API 23; on older versions the call is
        // skipped and the style is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setTextAppearance(style);
        }
    }
}

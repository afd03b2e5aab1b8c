/*
 * Hosts a caller-supplied set of switch rows inside a container taken from an inflated layout.
 * Each constructor inflates the layout into this frame and looks up the container. setSwitchItems
 * then replaces the container's whole content with the given rows, in list order.
 */
package com.android.launcher3.search.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.SwitchSettingItemView;

import java.util.List;

public class SearchSettingsSwitchView extends FrameLayout
    {


    /**
     * Null when the inflated layout lacks the container id, in which case setSwitchItems does
     * nothing.
     */
    @Nullable
    public ViewGroup switchContainer;

    public SearchSettingsSwitchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchSettingsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchSettingsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchSettingsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_settings_switch_view, this);
        switchContainer=findViewById(R.id.switch_container);
        ensureContainer(getContext());
    }

    private void ensureContainer(@NonNull Context context) {
        if(switchContainer==null) return;
    }

    /**
     * Clears every existing child before adding, so repeated calls replace rather than append, and
     * an empty list leaves the container empty. A row that already has a different parent makes
     * addView throw IllegalStateException, so each row must be detached before it is passed in.
     */
    public void setSwitchItems(@NonNull List<SwitchSettingItemView> itemViews){
        if(switchContainer==null) return;
        switchContainer.removeAllViews();
        for(View itemView:itemViews){
            switchContainer.addView(itemView);
        }
    }



}

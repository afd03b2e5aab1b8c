/*
 * Settings row that inflates a switch layout into itself and forwards the switch's checked changes
 * to an optional caller-supplied listener. Every constructor runs initView, which looks up the
 * SwitchCompat and attaches one internal listener. That listener reads checkedChangedListener on
 * each change, so a listener set later still receives events, and null means changes are simply
 * ignored. setOn, setOff and setSwitchTitle do nothing when the layout has no view with the
 * switch_compat id.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class SwitchSettingItemView extends FrameLayout {
    @Nullable
    public CompoundButton.OnCheckedChangeListener checkedChangedListener = null;

    @Nullable
    public SwitchCompat switchCompat;

    public SwitchSettingItemView(@NonNull Context context) {
        super(context);

        this.initView(context);
    }

    public SwitchSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    public SwitchSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    public SwitchSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layoutResId) {
        super(context, attrs, defStyleAttr, layoutResId);

        this.initView(context);
    }

    private void initView(@NonNull Context context) {

        // Inflating with this as the root adds the layout's views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_search_settings_switch_item_view, this);

        // The result can be null if the layout lacks the id; every later use checks for that.
        this.switchCompat = (SwitchCompat) this.findViewById(R.id.switch_compat);

        this.attachListener();
    }

    private void attachListener() {
        if (this.switchCompat == null) {
            return;
        }

        // A single permanent listener on the switch delegates to the replaceable field.
        this.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (checkedChangedListener != null) {
                    checkedChangedListener.onCheckedChanged(compoundButton, isChecked);
                }
            }
        });
    }

    public void setOff() {
        if (this.switchCompat == null) {
            return;
        }

        // setChecked notifies the listener only when the state actually changes, so calling setOff
        // on an unchecked switch fires nothing.
        this.switchCompat.setChecked(false);
    }

    public void setOn() {
        if (this.switchCompat == null) {
            return;
        }

        this.switchCompat.setChecked(true);
    }

    public void setCheckedChangedListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangedListener = listener;
    }

    /**
     * The title is shown as the switch's own text.
     */
    public void setSwitchTitle(@StringRes int stringRes) {
        if (this.switchCompat == null) {
            return;
        }

        this.switchCompat.setText(stringRes);
    }
}

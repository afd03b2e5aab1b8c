/*
 * Shows a preference row whose dialog lists fonts as radio buttons and applies the chosen one
 * through the shared FontManager. Each time the dialog is bound, it rebuilds the list from the
 * fonts that are built in or installed and pre-checks the one matching the current font. Taps are
 * recorded in selectedFont, and only a positive-button close after a tap changes the current font.
 * The row itself uses a custom item layout, and its title and summary views are cached when it is
 * bound.
 */
package com.android.launcher3.fonts;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.FontManager;

/**
 *
 * The font picker of preference class.
 */

public class FontChooserDialogPref extends DialogPreference {
    @Nullable
    public TextView titleView = null;

    @Nullable
    public TextView summaryView = null;
    /**
     * Guards initLayout so the dialog layout resource is set once per instance, whichever
     * constructor runs.
     */
    public boolean layoutInitialized = false;

    @Nullable
    public FontManager.TypefaceInfo selectedFont = null;

    public FontChooserDialogPref(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public FontChooserDialogPref(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        if (layoutInitialized) {
            return;
        }

        layoutInitialized = true;
        setDialogLayoutResource(R.layout.font_picker);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // super runs only for its side effects, and its view is discarded. onBindView later
        // searches the custom row layout for the standard title and summary ids.
        super.onCreateView(parent);
        return (LayoutInflater.from(getContext()).inflate(R.layout.kika_dialog_pref_item, parent, false));
    }

    @Override
    public void onBindDialogView(View view) {
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Cleared on each bind so that confirming without tapping any option does not reapply a
        // choice from an earlier opening.
        selectedFont = null;
        FontManager fontSettings = FontManager.getInstance();
        FontManager.TypefaceInfo currentTypefaceInfo = fontSettings.getCurrentFont();
        int selectedId = 0;
        for (FontManager.TypefaceInfo option : fontSettings.getFonts()) {
            // Fonts that are neither built in nor installed get no button and cannot be chosen.
            if (option.isBuiltIn() || option.isInstalled()) {
                RadioButton button = new RadioButton(view.getContext());
                button.setText(option.getDisplayName());
                button.setTag(option);
                button.setTypeface(option.getTypeface(), option.getStyle());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedFont = option;
                    }
                });
                radioGroup.addView(button);
                // The button's id is read only after addView, because RadioGroup gives a generated
                // id to any child added without one.
                if (option.isSameAs(currentTypefaceInfo)) {
                    selectedId = button.getId();
                }
            }
        }
        radioGroup.check(selectedId);
        super.onBindDialogView(view);
    }

    @Override
    public void onBindView(View view) {
        titleView = (TextView) view.findViewById(android.R.id.title);
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        super.onBindView(view);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel, dismiss, or OK without a tap leaves the font as it was.
        if (which == DialogInterface.BUTTON_POSITIVE && selectedFont != null) {
            FontManager.getInstance().setCurrentFont(selectedFont);
        }
    }
}

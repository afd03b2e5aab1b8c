/*
 * Toggle button that runs a theme check on construction and then gives itself a text style helper
 * loaded from the XML attributes. The one- and two-argument constructors chain into the
 * three-argument one, which does all the setup.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class StyledToggleButton extends ToggleButton {
    public final TextStyleHelper textHelper;

    public StyledToggleButton(@NonNull Context context) {
        this(context, null);
    }

    public StyledToggleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Falls back to the platform's toggle button style attribute when no style is given.
        this(context, attrs, android.R.attr.buttonStyleToggle);
    }

    public StyledToggleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The theme check runs after the superclass is built, before textHelper exists, so it
        // cannot rely on the helper.
        ThemeChecker.checkTheme(this, getContext());
        textHelper = new TextStyleHelper(this);
        // Reads text styling from the same attrs and defStyleAttr passed to the superclass; attrs
        // may be null.
        textHelper.loadFromAttributes(attrs, defStyleAttr);
    }
}

/*
 * Extends the platform Menu with bit masks and shift constants, and redeclares group-divider
 * toggling.
 */
package com.ixvonix.lib;

import android.view.Menu;

@t0(t0.a.LIBRARY_GROUP_PREFIX)
public interface ExtendedMenu extends Menu {
    /**
     * CATEGORY_MASK with CATEGORY_SHIFT 16 selects the upper 16 bits of an int, and USER_MASK with
     * shift 0 selects the lower 16, so the two fields never overlap.
     */
    public static final int CATEGORY_MASK = 0xffff_0000;
    public static final int USER_MASK = 0x0000_ffff;
    public static final int USER_SHIFT = 0;
    public static final int CATEGORY_SHIFT = 16;
    public static final int SUPPORTED_MODIFIERS_MASK = 0x0001_100f;
    public static final int FLAG_KEEP_OPEN = 0x0000_0004;

    @Override
    void setGroupDividerEnabled(
            boolean flag);
}

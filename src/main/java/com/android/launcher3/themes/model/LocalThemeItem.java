/*
 * Holds one theme entry: its package name, preview resource name, title and a removable flag.
 * Equality compares all four fields, and two null strings or titles count as equal.
 */
package com.android.launcher3.themes.model;

import androidx.annotation.Nullable;


public class LocalThemeItem {

    public String mPackageName;
    public String mPreviewResName;
    public CharSequence mTitle;
    /**
     * Starts true, so an entry is removable until setRemovable(false) is called.
     */
    public boolean mRemovable = true;

    public LocalThemeItem(String pkg) {
        this.mPackageName = pkg;
    }

    /**
     * Null matches only null. A non-null first value defers to equals, so ("a", null) gives false
     * and (null, null) gives true.
     */
    private boolean isSame(@Nullable String first, @Nullable String second) {
        if (first == null && second != null) {
            return false;
        }

        return first == null || first.equals(second);
    }

    private boolean isSame(@Nullable CharSequence first, @Nullable CharSequence second) {
        if (first == null && second != null) {
            return false;
        }

        return first == null || first.equals(second);
    }

    /**
     * This takes a LocalThemeItem, not an Object, so it overloads Object.equals. Java picks it
     * only where the argument's static type is LocalThemeItem. Fields are checked in order (title,
     * package, preview name, removable), and the first mismatch returns false.
     */
    public boolean equals(@Nullable LocalThemeItem item) {
        if (item == null) {
            return false;
        }

        if (!isSame(mTitle, item.mTitle)) {
            return false;
        }

        if (!isSame(mPackageName, item.mPackageName)) {
            return false;
        }

        if (!isSame(mPreviewResName, item.mPreviewResName)) {
            return false;
        }

        return mRemovable == item.mRemovable;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPreviewResName() {
        return mPreviewResName;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public boolean isRemovable() {
        return mRemovable;
    }

    public void setPreviewResName(String previewResName) {
        this.mPreviewResName = previewResName;
    }

    public void setRemovable(boolean removable) {
        this.mRemovable = removable;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }
}

/*
 * Wraps an Android AccessibilityRecord in mRecord and passes almost every instance call straight
 * through to it, while static helpers let callers work on a raw record directly. Only the
 * max-scroll and virtual-source calls check the running API level: below 15 the max-scroll setters
 * do nothing and the getters report 0, and below 16 setSource with a virtual id is dropped. The
 * instance versions of those calls go through the static helpers, so both paths apply the same
 * checks. obtain and obtainCopy take records from the platform pool, and recycle returns one.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import java.util.List;

public class AccessibilityRecordCompat {

    /**
     * The record that every instance method acts on; it is fixed at construction, so a wrapper
     * always speaks for the same record.
     */
    public final AccessibilityRecord mRecord;

    @Deprecated
    public AccessibilityRecordCompat(Object record) {
        // Accepts any Object and casts it, so anything other than an AccessibilityRecord fails
        // here with ClassCastException, while null passes and is stored.
        mRecord = (AccessibilityRecord) record;
    }

    @Deprecated
    public static AccessibilityRecordCompat obtain() {
        // Takes a fresh record from the platform pool; pair it with recycle when done.
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain());
    }

    @Deprecated
    public static AccessibilityRecordCompat obtainCopy(AccessibilityRecordCompat record) {
        // AccessibilityRecord.obtain(record) copies the given record's state into a new pooled
        // record, so later changes to the copy don't reach the original.
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain(record.mRecord));
    }

    public static void setMaxScrollX(AccessibilityRecord record,
                                     int maxScrollX) {
        // The max-scroll fields need API 15; on older levels the value is silently dropped, e.g.
        // setMaxScrollX(r, 500) on API 14 leaves nothing to read back.
        if (Build.VERSION.SDK_INT >= 15) {
            record.setMaxScrollX(maxScrollX);
        }
    }

    public static void setMaxScrollY(AccessibilityRecord record,
                                     int maxScrollY) {
        if (Build.VERSION.SDK_INT >= 15) {
            record.setMaxScrollY(maxScrollY);
        }
    }

    public static void setSource(@NonNull AccessibilityRecord record, View root,
            int virtualDescendantId) {
        // Pointing the record at a virtual child of root needs API 16; on earlier levels nothing
        // is called, so the record keeps its previous source.
        if (Build.VERSION.SDK_INT >= 16) {
            record.setSource(root, virtualDescendantId);
        }
    }

    public static int getMaxScrollX(AccessibilityRecord record) {
        if (Build.VERSION.SDK_INT >= 15) {
            return record.getMaxScrollX();
        }
        // Fallback for levels without the field, so a caller can't tell an unset value from a
        // pre-15 device.
        return 0;
    }

    public static int getMaxScrollY(AccessibilityRecord record) {
        if (Build.VERSION.SDK_INT >= 15) {
            return record.getMaxScrollY();
        }
        return 0;
    }

    @Deprecated
    public void recycle() {
        // Returns the record to the platform pool while this wrapper still holds it, so no other
        // method should be called afterwards.
        mRecord.recycle();
    }

    @Deprecated
    public void setAddedCount(int addedCount) {
        mRecord.setAddedCount(addedCount);
    }

    @Deprecated
    public void setBeforeText(CharSequence beforeText) {
        mRecord.setBeforeText(beforeText);
    }

    @Deprecated
    public void setChecked(boolean isChecked) {
        mRecord.setChecked(isChecked);
    }

    @Deprecated
    public void setClassName(CharSequence className) {
        mRecord.setClassName(className);
    }

    @Deprecated
    public void setContentDescription(CharSequence contentDescription) {
        mRecord.setContentDescription(contentDescription);
    }

    @Deprecated
    public void setCurrentItemIndex(int currentItemIndex) {
        mRecord.setCurrentItemIndex(currentItemIndex);
    }

    @Deprecated
    public void setEnabled(boolean isEnabled) {
        mRecord.setEnabled(isEnabled);
    }

    @Deprecated
    public void setFromIndex(int fromIndex) {
        mRecord.setFromIndex(fromIndex);
    }

    @Deprecated
    public void setFullScreen(boolean isFullScreen) {
        mRecord.setFullScreen(isFullScreen);
    }

    @Deprecated
    public void setItemCount(int itemCount) {
        mRecord.setItemCount(itemCount);
    }

    @Deprecated
    public void setMaxScrollX(int maxScrollX) {
        // Routes through the static helper so the API 15 check applies to instance callers as
        // well.
        AccessibilityRecordCompat.setMaxScrollX(mRecord, maxScrollX);
    }

    @Deprecated
    public void setMaxScrollY(int maxScrollY) {
        AccessibilityRecordCompat.setMaxScrollY(mRecord, maxScrollY);
    }

    @Deprecated
    public void setParcelableData(Parcelable parcelableData) {
        mRecord.setParcelableData(parcelableData);
    }

    @Deprecated
    public void setPassword(boolean isPassword) {
        mRecord.setPassword(isPassword);
    }

    @Deprecated
    public void setRemovedCount(int removedCount) {
        mRecord.setRemovedCount(removedCount);
    }

    @Deprecated
    public void setScrollX(int scrollX) {
        mRecord.setScrollX(scrollX);
    }

    @Deprecated
    public void setScrollY(int scrollY) {
        mRecord.setScrollY(scrollY);
    }

    @Deprecated
    public void setScrollable(boolean scrollable) {
        mRecord.setScrollable(scrollable);
    }

    @Deprecated
    public void setSource(View source) {
        mRecord.setSource(source);
    }

    @Deprecated
    public void setSource(View root, int virtualDescendantId) {
        // Same as the static form: ignored below API 16.
        AccessibilityRecordCompat.setSource(mRecord, root, virtualDescendantId);
    }

    @Deprecated
    public void setToIndex(int toIndex) {
        mRecord.setToIndex(toIndex);
    }

    @Deprecated
    public int getAddedCount() {
        return mRecord.getAddedCount();
    }

    @Deprecated
    public CharSequence getBeforeText() {
        return mRecord.getBeforeText();
    }

    @Deprecated
    public CharSequence getClassName() {
        return mRecord.getClassName();
    }

    @Deprecated
    public CharSequence getContentDescription() {
        return mRecord.getContentDescription();
    }

    @Deprecated
    public int getCurrentItemIndex() {
        return mRecord.getCurrentItemIndex();
    }

    @Deprecated
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccessibilityRecordCompat)) return false;

        AccessibilityRecordCompat that = (AccessibilityRecordCompat) o;

        // Two wrappers are equal when both hold null or when their records are equal by
        // AccessibilityRecord.equals, whatever the wrappers' own identity.
        if (mRecord == null) {
            if (that.mRecord != null) return false;
        } else if (!mRecord.equals(that.mRecord)) return false;

        return true;
    }

    @Deprecated
    public int getFromIndex() {
        return mRecord.getFromIndex();
    }

    @Deprecated
    public Object getRecord() {
        // Exposes the same object as mRecord, typed as Object.
        return mRecord;
    }

    @Deprecated
    public int getItemCount() {
        return mRecord.getItemCount();
    }

    @Deprecated
    public int getMaxScrollX() {
        return AccessibilityRecordCompat.getMaxScrollX(mRecord);
    }

    @Deprecated
    public int getMaxScrollY() {
        return AccessibilityRecordCompat.getMaxScrollY(mRecord);
    }

    @Deprecated
    public Parcelable getParcelableData() {
        return mRecord.getParcelableData();
    }

    @Deprecated
    public int getRemovedCount() {
        return mRecord.getRemovedCount();
    }

    @Deprecated
    public int getScrollX() {
        return mRecord.getScrollX();
    }

    @Deprecated
    public int getScrollY() {
        return mRecord.getScrollY();
    }

    @Deprecated
    public NodeInfoCompat getSource() {
        // The record's source node is wrapped by NodeInfoCompat.wrap rather than returned raw.
        return NodeInfoCompat.wrap(mRecord.getSource());
    }

    @Deprecated
    public List<CharSequence> getText() {
        // Returns the record's own text list, so adding to it changes the record.
        return mRecord.getText();
    }

    @Deprecated
    public int getToIndex() {
        return mRecord.getToIndex();
    }

    @Deprecated
    public int getWindowId() {
        return mRecord.getWindowId();
    }

    @Deprecated
    public boolean isChecked() {
        return mRecord.isChecked();
    }

    @Deprecated
    public boolean isEnabled() {
        return mRecord.isEnabled();
    }

    @Deprecated
    public boolean isFullScreen() {
        return mRecord.isFullScreen();
    }

    @Deprecated
    public boolean isPassword() {
        return mRecord.isPassword();
    }

    @Deprecated
    public boolean isScrollable() {
        return mRecord.isScrollable();
    }

    @Deprecated
    @Override
    public int hashCode() {
        // Mirrors equals: hashing the wrapped record, with 0 for a null record, gives equal
        // wrappers equal hash codes.
        return mRecord == null ? 0 : mRecord.hashCode();
    }
}

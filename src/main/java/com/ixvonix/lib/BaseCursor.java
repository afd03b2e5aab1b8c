/*
 * Base for list items backed by an ImageLoader2 source: it fixes a label and source at
 * construction and answers most AppInfoSource queries with null, false or fixed defaults, leaving
 * getRawText and getCount to subclasses. Component, source name and both source getters all read
 * from that one source object. A mutable position is shared by getPosition, setPosition and
 * moveToNext, which steps it forward against getCount(). close and the observer methods do
 * nothing.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.database.DataSetObserver;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.Collection;

public abstract class BaseCursor implements AppInfoSource {

    public final String label;
    public final ImageLoader2 source;
    /**
     * Starts at 0, and setPosition stores any int without a range check.
     */
    public int position = 0;

    public BaseCursor(ImageLoader2 source, String label) {
        this.source = source;
        this.label = label;
    }

    @Override
    public String getAuthority() {
        return null;
    }

    @Override
    public Collection<String> getColumnNames() {
        return null;
    }

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public String getDisplayText() {
        // Delegates to getRawText, so a subclass that supplies only getRawText gets the same
        // string for both.
        return getRawText();
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public ExtrasBundle getExtras() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getIconId() {
        // The drawable's integer resource id written as a decimal string, not a name or URI.
        return String.valueOf(R.drawable.ic_search_24dp);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int newIndex) {
        this.position = newIndex;
    }

    @Override
    public abstract String getRawText();

    @Override
    public ComponentName getComponent() {
        return source.getComponentName();
    }

    @Override
    public ImageLoader2 getSource() {
        return source;
    }

    @Override
    public String getSourceName() {
        return source.getName();
    }

    @Override
    public ImageLoader2 getSourceAlias() {
        // Returns the same object as getSource, not a separate alias.
        return source;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean moveToNext() {
        // Increments first and then tests, so with count 3 a cursor at 2 moves to 3 and returns
        // false; at 3 or beyond it stays put and returns false.
        int count = getCount();
        if (position < count) {
            position++;

            return position < count;
        }

        return false;
    }

    @Override
    public abstract int getCount();

    @Override
    public void close() {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}

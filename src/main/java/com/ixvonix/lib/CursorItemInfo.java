/*
 * Adapts a cursor-backed item to DataCursor and ties it to a ComponentSource, which backs both
 * source getters and the component name. Column names and extras are read from the held cursor
 * through CursorUtil, with extras taken at the current position. Without a cursor, as after the
 * two-argument constructor, both return null.
 */
package com.ixvonix.lib;

import androidx.room.util.CursorUtil;

import android.content.ComponentName;
import android.database.Cursor;

import java.util.Collection;

public class CursorItemInfo extends CursorItemBase implements DataCursor {
  public final ComponentSource source;

  public CursorItemInfo(ComponentSource source, String name) {
    this(source, name, null);
  }

  @Override
  public ComponentSource getSource() {
    return source;
  }

  @Override
  public ComponentSource getSourceInfo() {
    return source;
  }

  @Override
  public Collection<String> getColumnNames() {
    if (cursor == null) {
      return null;
    }
    return CursorUtil.readColumnNames(cursor);
  }

  @Override
  public CursorExtras getExtras() {
    if (cursor == null) {
      return null;
    }
    return CursorUtil.readExtras(cursor, getPosition());
  }

  @Override
  public boolean isSystemItem() {
    return false;
  }

  @Override
  public boolean isDeletable() {
    return false;
  }

  @Override
  public ComponentName getComponentName() {
    return source.getComponentName();
  }

  public CursorItemInfo(ComponentSource source, String name, Cursor c) {
    super(name, c);
    this.source = source;
  }

  @Override
  public String toString() {
    // Renders the source, then the current value in square brackets.
    return source + "[" + getCurrentValue() + "]";
  }
}

/*
 * Stores a content entry's index, name, URL and path, and builds the concrete subclass that
 * matches a content type through the shared FACTORY instance, to which the static create
 * delegates. Subclasses supply only getType, whose value leads the colon-joined text from
 * toString.
 */
package com.ixvonix.lib;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.JvmStatic;

public abstract class ContentItem {

  public String path;
  public String name;
  public String url;
  /**
   * The -1 initializer is overwritten by the constructor, which every instance goes through, so
   * index always starts as the value passed in.
   */
  public int index = -1;

  public ContentItem(int index, String name, String url, String path) {
    this.index = index;
    this.name = name;
    this.url = url;
    this.path = path;
  }

  public final String getPath() {
    return path;
  }

  public final String getName() {
    return name;
  }

  public final String getUrl() {
    return url;
  }

  public final int getIndex() {
    return index;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  @Override
  public String toString() {
    // Null fields print as the word null; for example Theme item 2 named a with url u and path p
    // gives Theme:2:a:u:p.
    return getType() + ":" + index + ":" + name + ":" + url + ":" + path;
  }

  @JvmStatic
  public static final ContentItem create(ContentType type, int index, String name, String url, String path) {
    return FACTORY.create(type, index, name, url, path);
  }

  public abstract ContentType getType();

  public enum ContentType {
    Wallpaper, Theme
  }

  public static final Factory FACTORY = new Factory();

  public static final class Factory {

    public Factory() {
    }

    /**
     * Creates the item subclass that matches the given content type.
     */
    @JvmStatic
    public final ContentItem create(ContentType type, int index, String name, String url, String path) {
      // A null type throws NullPointerException here before any case is tried, and with only
      // Wallpaper and Theme defined the default branch is never reached.
      switch (type) {
        case Wallpaper:
          return new WallpaperItem2(index, name, url, path);
        case Theme:
          return new ThemeItem(index, name, url, path);
        default:throw new kotlin.NoWhenBranchMatchedException();
      }
    }

    // Strings whose bit (4, 8, 16) is set in mask are replaced by null.
    public static ContentItem create$default(Factory factory, ContentType contentType, int index, String name, String url, String path, int mask, Object unusedAlso) {
      // Bits 1 and 2 are not checked, so type and index always pass through unchanged; for example
      // mask 12 nulls name and url but keeps path.
      if ((mask & 4) != 0) {
        name = null;
      }
      if ((mask & 8) != 0) {
        url = null;
      }
      if ((mask & 16) != 0) {
        path = null;
      }
      return factory.create(contentType, index, name, url, path);
    }
  }
}

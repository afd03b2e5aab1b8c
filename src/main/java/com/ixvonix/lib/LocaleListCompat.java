/*
 * Gives one locale-list type across API levels by passing every instance method to a
 * LocaleListStorage. From API 24 that storage is a LocaleListWrapper around the platform
 * LocaleList; below 24 it is a LocaleListArray. The static factories pick the storage, and forTags
 * first parses a comma-separated string into locales.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
  /**
   * Built with no locales; getEmpty returns it, as does forTags for null or empty input.
   */
  public static final LocaleListCompat EMPTY = forLocales();
  public LocaleListStorage impl;

  public LocaleListCompat(LocaleListStorage store) { this.impl = store; }

  @NonNull
  public static LocaleListCompat forLocales(@NonNull Locale... locales) {
    if (Build.VERSION.SDK_INT >= 24) {
      return wrap(new LocaleList(locales));
    } else {
      return new LocaleListCompat(new LocaleListArray(locales));
    }
  }

  public static Locale parseLocale(String language) {
    if (language.contains("-")) {
      // The -1 limit keeps trailing empty parts, so "en-" gives language "en" with an empty
      // country. Parts past the third are ignored, so "a-b-c-d" uses only a, b and c.
      String[] split = language.split("-", -1);
      if (split.length > 2) {
        return new Locale(split[0], split[1], split[2]);
      } else if (split.length > 1) {
        return new Locale(split[0], split[1]);
      } else if (split.length == 1) {
        return new Locale(split[0]);
      }
    } else if (language.contains("_")) {
      String[] split = language.split("_", -1);
      if (split.length > 2) {
        return new Locale(split[0], split[1], split[2]);
      } else if (split.length > 1) {
        return new Locale(split[0], split[1]);
      } else if (split.length == 1) {
        return new Locale(split[0]);
      }
    } else {
      // A string with neither '-' nor '_' is taken whole as the language.
      return new Locale(language);
    }
    throw new IllegalArgumentException("Can not parse language tag: [" + language + "]");
  }

  @NonNull
  public static LocaleListCompat forTags(@Nullable String languageList) {
    if ((languageList == null) || languageList.isEmpty()) {
      return getEmpty();
    } else {
      // Tags are not trimmed and empty ones are kept, so "en,,fr" yields three locales, the middle
      // one built from an empty tag.
      String[] tags = languageList.split(",", -1);
      Locale[] langs = new Locale[tags.length];
      for (int i = 0; i < langs.length; i++) {
        // Locale.forLanguageTag is available from API 21; older devices use the hand-written
        // parseLocale.
        langs[i] = Build.VERSION.SDK_INT >= 21 ? Locale.forLanguageTag(tags[i]) : parseLocale(tags[i]);
      }
      return forLocales(langs);
    }
  }

  @NonNull @Size(min = 1)
  public static LocaleListCompat getAdjustedDefault() {
    if (Build.VERSION.SDK_INT >= 24) {
      return wrap(LocaleList.getAdjustedDefault());
    } else {
      // Below API 24 both default getters return the same one-locale list built from
      // Locale.getDefault().
      return forLocales(Locale.getDefault());
    }
  }

  @NonNull @Size(min = 1)
  public static LocaleListCompat getDefault() {
    if (Build.VERSION.SDK_INT >= 24) {
      return wrap(LocaleList.getDefault());
    } else {
      return forLocales(Locale.getDefault());
    }
  }

  @NonNull
  public static LocaleListCompat getEmpty() {
    return EMPTY;
  }

  @RequiresApi(24)
  @NonNull
  public static LocaleListCompat wrap(@NonNull LocaleList list) {
    return new LocaleListCompat(new LocaleListWrapper(list));
  }

  @Deprecated
  @RequiresApi(24)
  public static LocaleListCompat wrapObject(Object o) {
    // An argument that is not a LocaleList throws ClassCastException.
    return wrap((LocaleList) o);
  }

  public Locale get(int index) {
    return this.impl.get(index);
  }

  @Override public boolean equals(Object other) {
    // Equality and the hash code both come from the storage, so two instances are equal whenever
    // their storages are.
    return (other instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) other).impl);
  }

  @Nullable
  public Locale getFirstMatch(@NonNull String[] supportedLocales) {
    return this.impl.getFirstMatch(supportedLocales);
  }

  @Override public int hashCode() {
    return this.impl.hashCode();
  }

  @IntRange(from = -1)
  public int indexOf(Locale locale) {
    return this.impl.indexOf(locale);
  }

  public boolean isEmpty() {
    return this.impl.isEmpty();
  }

  @IntRange(from = 0)
  public int size() {
    return this.impl.size();
  }

  @NonNull
  public String toLanguageTags() {
    return this.impl.toLanguageTags();
  }

  @Nullable
  public Object unwrap() {
    return this.impl.unwrap();
  }

  @Override public String toString() {
    return this.impl.toString();
  }
}

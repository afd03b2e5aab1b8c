package com.ixvonix.lib;

import java.util.Set;

/** Interface for string matching. */
public abstract class StringMatcher {
  public StringMatcher() {}

  /** Returns a matcher that matches any string. */
  public static StringMatcher any() {
    // Matches every input, including null.
    return new StringMatcher() {
      @Override public boolean matches(String item) {
        return true;
      }
    };
  }

  /** Returns a matcher that matches if an item is in {@code set}. */
  public static StringMatcher fromSet(final Set<String> set) {
    // Keeps a reference to the set, so later changes to the set change what matches.
    return new StringMatcher() {
      @Override public boolean matches(String item) {
        return set.contains(item);
      }
    };
  }

  /** Returns true if {@code item} matches any of some specified set of strings. */
  public abstract boolean matches(String item);
}

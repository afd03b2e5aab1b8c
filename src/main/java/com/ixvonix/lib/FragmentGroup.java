/*
 * Holds one node in a tree of fragment groups: its own fragments, child groups keyed by string,
 * and string-keyed tab entries. Any of these may be null, and each is set once in the constructor
 * and stored as passed.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.Map;

@Deprecated
public class FragmentGroup {
  @Nullable
  public final Collection<Fragment> fragments;

  @Nullable
  public final Map<String, FragmentGroup> children;

  @Nullable
  public final Map<String, TabEntry> extras;

  public FragmentGroup(@Nullable final Collection<Fragment> fragments,
      @Nullable final Map<String, FragmentGroup> children, @Nullable final Map<String, TabEntry> extras) {
    this.fragments = fragments;
    this.children = children;
    this.extras = extras;
  }

  @Nullable
  public Map<String, FragmentGroup> getChildren() {
    return children;
  }

  @Nullable
  public Collection<Fragment> getFragments() {
    return fragments;
  }

  @Nullable
  public Map<String, TabEntry> getExtras() {
    return extras;
  }

  /**
   * Checks only this group's own fragments, not those of its children; a null collection counts as
   * not containing the fragment.
   */
  public boolean containsFragment(Fragment fragment) {
    if (fragments == null) {
      return false;
    } else {
      return fragments.contains(fragment);
    }
  }
}

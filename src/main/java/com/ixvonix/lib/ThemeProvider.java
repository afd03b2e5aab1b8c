package com.ixvonix.lib;

/** Gives the all-apps pages the look of the applied theme; none is applied while it is null. */
public interface ThemeProvider {
}

/*
 * Static entry points for mode, flags, level, start, stop and event logging; every body is empty,
 * so each call returns at once.
 */
package com.ixvonix.lib;

public class PlaceholderActions {

  public static void setMode(int mode) {
  }

  public static void setFlags(int flags) {
  }

  public static void setLevel(int score) {
  }

  public static void onStart() {

  }

  public static void onStop() {

  }

  public static void logEvent(String event) {
  }
}

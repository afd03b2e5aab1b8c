package com.ixvonix.lib;

/** Told about game-screen events; FooterConfig holds the one in use. */
public interface GameEventListener {
    void onBackPressed(String tag);
}

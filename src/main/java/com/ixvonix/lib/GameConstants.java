package com.ixvonix.lib;

/** Names shared by the game screens and their analytics. */
public final class GameConstants {
    private GameConstants() {
    }

    /** The platform a game comes from, as reported in analytics ("name"). */
    public enum Platform {
        CHEETAH("cheetah");

        private final String value;

        Platform(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

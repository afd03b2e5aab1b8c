package com.ixvonix.lib;

/**
 * Whether a wallpaper can be used at once (NONE), only after a rewarded ad (REWARD_AD, as the
 * server sends it in lock_type), or was unlocked by the user (USER_UNLOCKED, stored locally).
 */
public enum LockType {
    NONE(0), REWARD_AD(1), USER_UNLOCKED(2);

    private final int value;

    LockType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The lock of a stored value; an unknown value is NONE. */
    public static LockType fromValue(int value) {
        for (LockType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}

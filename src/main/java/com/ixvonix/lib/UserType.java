package com.ixvonix.lib;

/** A user in the first day after the first launch, or one who has used the launcher longer. */
public enum UserType {
    NEW_USER,
    ACTIVE_USER
}

package com.ixvonix.lib;

import android.os.Process;
import android.os.UserHandle;

/** The user profile a package belongs to. */
public class PackageRecord {

    private final UserHandle mUser;

    private PackageRecord(UserHandle user) {
        mUser = user;
    }

    /** The profile of the user, or this process's own user when none is given. */
    public static PackageRecord fromUser(UserHandle user) {
        return new PackageRecord(user != null ? user : Process.myUserHandle());
    }

    public UserHandle getUser() {
        return mUser;
    }
}

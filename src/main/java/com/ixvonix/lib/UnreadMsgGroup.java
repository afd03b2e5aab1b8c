/*
 * Pairs a header PrefSetting with a list of NotificationAppItem entries and pushes enabled and
 * read state from the header down to the items. setEnabledState changes the header and, on
 * request, every item, while setReadState always changes both. The list starts empty and is filled
 * by addUnreadPkgInfo or replaceUnreadPkgInfos, and getUnreadPkgInfos returns the live list
 * itself.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of notifications.
 *
 */
public final class UnreadMsgGroup {
    @NotNull
    public final PrefSetting header;
    @NotNull
    public final List<NotificationAppItem> unreadPkgInfos;

    public UnreadMsgGroup(@NotNull PrefSetting header) {
        super();
        Intrinsics.checkParameterIsNotNull(header, "header");
        this.header = header;
        this.unreadPkgInfos = new ArrayList<>();
    }

    /**
     * Mirrors a call with a default argument: when bit 2 of mask is set, applyOnItems is forced to
     * false so only the header changes.
     */
    public static void setEnabledStateDefaults(com.ixvonix.lib.UnreadMsgGroup group, boolean isEnabled, boolean applyOnItems, int mask, Object marker) {
        if ((mask & 2) != 0) {
            applyOnItems = false;
        }
        group.setEnabledState(isEnabled, applyOnItems);
    }

    public final void addUnreadPkgInfo(@NotNull NotificationAppItem unreadMsgPkgInfo) {
        Intrinsics.checkParameterIsNotNull(unreadMsgPkgInfo, "unreadMsgPkgInfo");
        this.unreadPkgInfos.add(unreadMsgPkgInfo);
    }

    @MaybeNull
    public final NotificationAppItem findUnreadPkgInfo(@NotNull String packageName) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        // Returns the first item whose package name equals packageName, or null when none does;
        // later duplicates are never reached.
        Iterator<NotificationAppItem> iterator = this.unreadPkgInfos.iterator();

        NotificationAppItem item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = iterator.next();
        } while(!Intrinsics.areEqual(item.getPackageName(), packageName));

        return item;
    }

    @NotNull
    public final PrefSetting getHeader() {
        return this.header;
    }

    @NotNull
    public final List<NotificationAppItem> getUnreadPkgInfos() {
        return this.unreadPkgInfos;
    }

    public final boolean isHeaderEnabled() {
        return this.header.isEnabled();
    }

    public final void setEnabledState(boolean isEnabled, boolean applyOnItems) {
        this.header.setEnabled(isEnabled);
        if (applyOnItems) {
            Iterator<NotificationAppItem> iterator = this.unreadPkgInfos.iterator();

            while(iterator.hasNext()) {
                NotificationAppItem item = iterator.next();
                item.setEnabled(isEnabled);
            }
        }

    }

    public final void replaceUnreadPkgInfos(@NotNull List<NotificationAppItem> unreadMsgPkgInfoList) {
        Intrinsics.checkParameterIsNotNull(unreadMsgPkgInfoList, "unreadMsgPkgInfoList");
        // Passing the list from getUnreadPkgInfos empties the group, because it is cleared before
        // addAll reads it.
        this.unreadPkgInfos.clear();
        this.unreadPkgInfos.addAll(unreadMsgPkgInfoList);
    }

    public final void setReadState(boolean isRead) {
        this.header.setRead(isRead);
        Iterator<NotificationAppItem> iterator = this.unreadPkgInfos.iterator();

        while(iterator.hasNext()) {
            NotificationAppItem item = iterator.next();
            item.setRead(isRead);
        }

    }
}

package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to manage data associated with popups.
 */
public class PopupDataProvider {
    public static final String TAG = "PopupDataProvider";
    public static final boolean DEBUG = false;

    public final PopupItem[] popupItems;

    public final Launcher launcher;

    public LabelMap<AppKey, String> labelCache = new LabelMap<>();

    public PopupDataProvider(Launcher launcher) {
        this.launcher = launcher;
        // The order of this array fixes the order of the list that getApplicablePopups returns.
        popupItems = new PopupItem[] {
                new PopupItem.AppInfoShortcut(),
                new PopupItem.WidgetsShortcut(),
                new PopupItem.InstallShortcut(),
                new PopupItem.UninstallShortcut()
        };
    }

    /**
     * Returns the shortcut ids for the given item; this is always an empty list.
     */
    public List<String> getShortcutIds(ItemInfo itemInfo) {
        // The shared immutable empty list; callers cannot add to it.
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns a list of popups that can be shown for the given item.
     */
    @NonNull
    public List<PopupItem> getApplicablePopups(ItemInfo itemInfo) {
        List<PopupItem> applicable = new ArrayList<>();
        for (PopupItem popupItem : popupItems) {
            // A popup applies when its action for this item is non-null. getAction runs for every
            // popup on each call.
            if (popupItem.getAction(launcher, itemInfo) != null) {
                applicable.add(popupItem);
            }
        }

        return applicable;
    }

    /**
     * Replaces the whole cache; the previous map is dropped.
     */
    public void setLabelCache(LabelMap<AppKey, String> labelCache) {
        this.labelCache = labelCache;
    }
}

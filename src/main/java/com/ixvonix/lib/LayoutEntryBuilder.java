/*
 * Flattens a list of MNXNLayoutItem sections into MNXNLayoutItemEntry rows for a list. A section
 * of type 4 or 18 expands into an optional title row followed by one entry per shown app, after
 * apps whose package is already installed are dropped. A section of type 17 becomes a single entry
 * holding the whole section, and other types add nothing. Type 4 rounds its app count down to a
 * whole number of columns; type 18 does not.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import android.content.Context;
import android.text.TextUtils;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * MNXN/Shared 규격 (MNXNLayoutItem) 에서 MNXNLayoutItemEntry 로 변환하는 Util
 * Item.type 별로 종류가 추가되면, 상황에 맞춰서 확장 시켜야 한다.
 */
public class LayoutEntryBuilder {
    public static final String TAG = "MNXNDataUtils";


    /**
     * Returns true when the item's package is installed, so buildLayoutEntries leaves installed
     * apps out. A null item returns false and is kept.
     */
    public static boolean isExcluded(MNXNItem mnxnItem) {
        if (mnxnItem == null) {
            return false;
        }

        Context context = LauncherApplication.getInstance();
        return MarketUtils.isPackageInstalled(context, mnxnItem.pkgName);
    }

    /**
     * 아이템이 없어서 건너뛰는 MNXNLayoutItem 에 대해 호출된다.
     *
     * @param item 건너뛰는 아이템
     */
    public static void skipItem(MNXNLayoutItem item) {
    }

    /**
     * MNXN 규격의 데이터를 MNXNLayoutItemEntry 로 바꿔주도록 한다.
     *
     * @param layoutItems 변환할 MNXNLayoutItem 목록
     * @param columnCount ViewType(10001), recycler spanCount를 위한
     * @param layoutKey 사용되지 않는다.
     */
    public static List<MNXNLayoutItemEntry> buildLayoutEntries(List<MNXNLayoutItem> layoutItems, int columnCount, String layoutKey) {
        // A null input yields null rather than an empty list, so callers must check for it.
        if (layoutItems == null) {
            return null;
        }
        List<MNXNLayoutItemEntry> list = new ArrayList<>();
        for (MNXNLayoutItem item : layoutItems) {
            switch (item.type) {
                case 4: {
                    if (item.items == null || item.items.isEmpty()) {
                        skipItem(item);
                        break;
                    }
                    List<MNXNItem> visibleItems = new ArrayList<>();
                    for (MNXNItem mnxnItem : item.items) {
                        if (!isExcluded(mnxnItem)) {
                            visibleItems.add(mnxnItem);
                        }
                    }

                    int visibleItemCount = visibleItems.size();
                    if (visibleItemCount > 0) {
                        // A prefer of 0 means show every visible app. The count is raised to at
                        // least columnCount, capped at the visible count, then rounded down to a
                        // multiple of columnCount; columnCount must be positive or the modulo
                        // throws. For example, with columnCount 4, 10 visible apps and prefer 0,
                        // the count is 10 with remainder 2, giving 8 entries. With only 3 visible
                        // apps the count ends at 0, and not even the title is added.
                        int prefer = item.prefer == 0 ? visibleItemCount : item.prefer;
                        if (prefer < columnCount) {
                            prefer = columnCount;
                        }
                        if (prefer > visibleItemCount) {
                            prefer = visibleItemCount;
                        }
                        int remainder = prefer % columnCount;
                        if (remainder > 0) {
                            // 나머지 아이템 짤라 버리자.
                            prefer -= remainder;
                        }
                        int appCount = prefer;
                        if (appCount > 0) {
                            if (!TextUtils.isEmpty(item.title)) {
                                list.add(MNXNLayoutItemEntry.createTitle(item));
                            }

                            for (int i = 0; i < appCount; i++) {
                                List<MNXNItem> appItem = new ArrayList<>();
                                appItem.add(visibleItems.get(i));
                                // Each app gets its own entry of view type 10001, which carries a
                                // one-item list plus the section's title and key.
                                list.add(MNXNLayoutItemEntry.createItem(10001, appItem, item.title, item.key));
                            }
                        }
                    }
                }
                break;
                case 18: {
                    if (item.items == null || item.items.isEmpty()) {
                        skipItem(item);
                        break;
                    }

                    List<MNXNItem> visibleItems = new ArrayList<>();
                    for (MNXNItem mnxnItem : item.items) {
                        if (!isExcluded(mnxnItem)) {
                            visibleItems.add(mnxnItem);
                        }
                    }

                    int visibleItemCount = visibleItems.size();
                    if (visibleItemCount > 0) {
                        // Works like type 4 but without column rounding: a prefer of 0, or one
                        // above the visible count, shows every visible app. For example, prefer 5
                        // with 3 visible apps gives 3 entries.
                        int prefer = item.prefer == 0 ? visibleItemCount : item.prefer;
                        if (prefer > visibleItemCount) {
                            prefer = visibleItemCount;
                        }
                        int appCount = prefer;
                        if (appCount > 0) {
                            if (!TextUtils.isEmpty(item.title)) {
                                list.add(MNXNLayoutItemEntry.createTitle(item));
                            }

                            for (int i = 0; i < appCount; i++) {
                                List<MNXNItem> appItem = new ArrayList<>();
                                appItem.add(visibleItems.get(i));
                                list.add(MNXNLayoutItemEntry.createItem(18, appItem, item.title, item.key));
                            }
                        }
                    }
                }
                break;
                case 17: {
                    // The section is passed whole, without filtering installed apps or checking
                    // for empty items.
                    list.add(MNXNLayoutItemEntry.createItem(17, item));
                }
                break;
                // Any other type is dropped without calling skipItem.
                default: {

                }
            }
        }
        return list;
    }

}

/*
 * Four identical int arrays turn each OnlineGameContainer.SearchType ordinal into a fixed case
 * number, so a switch can branch on table[type.ordinal()] rather than on the enum's declaration
 * order. SEARCH maps to 1 and ALL_APPS_SEARCH to 2. Every other constant keeps Java's default 0,
 * which falls to a switch's default branch.
 */
package com.ixvonix.lib;

import com.android.launcher3.search.views.OnlineGameContainer;

/**
 * Ordinal lookup tables for switches over {@link OnlineGameContainer.SearchType}.
 */
public final class SwitchMapHolder {
    /**
     * Sized from values().length, so any constant's ordinal indexes within bounds; constants
     * without an entry just read 0.
     */
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType = new int[OnlineGameContainer.SearchType.values().length];
    /**
     * The other three tables are assigned only in the static block, after the first table is
     * filled.
     */
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$;
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$;
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$$;

    static {
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType[OnlineGameContainer.SearchType.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType[OnlineGameContainer.SearchType.ALL_APPS_SEARCH.ordinal()] = 2;
        // Reordering the enum changes ordinals but not these case numbers, because each entry is
        // written at the constant's own current ordinal.
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$ = new int[OnlineGameContainer.SearchType.values().length];
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$[OnlineGameContainer.SearchType.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$[OnlineGameContainer.SearchType.ALL_APPS_SEARCH.ordinal()] = 2;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$ = new int[OnlineGameContainer.SearchType.values().length];
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$[OnlineGameContainer.SearchType.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$[OnlineGameContainer.SearchType.ALL_APPS_SEARCH.ordinal()] = 2;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$$ = new int[OnlineGameContainer.SearchType.values().length];
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$$[OnlineGameContainer.SearchType.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$SearchType$$$[OnlineGameContainer.SearchType.ALL_APPS_SEARCH.ordinal()] = 2;
    }
}

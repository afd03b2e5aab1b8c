package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * A folder on the home screen: its title and the items it holds, in order. Its icon and its open
 * page listen for changes.
 */
public class FolderInfo extends ItemInfo {

    /** What kind of item a folder is (ItemInfo.itemType). */
    public static final int ITEM_TYPE_FOLDER = 2;

    /** Told when the folder's items or title change. */
    public interface FolderListener {
        void onItemsChanged();

        void onTitleChanged(CharSequence title);
    }

    public final ArrayList<ItemInfo> contents = new ArrayList<>();
    private final ArrayList<FolderListener> mListeners = new ArrayList<>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    /** Adds the item at the end; it takes the next rank. */
    public void add(ItemInfo item) {
        if (contents.contains(item)) {
            return;
        }
        item.rank = contents.size();
        contents.add(item);
        notifyItemsChanged();
    }

    /** Takes the item out; the ones after it move up a rank. */
    public void remove(ItemInfo item) {
        if (contents.remove(item)) {
            for (int i = 0; i < contents.size(); i++) {
                contents.get(i).rank = i;
            }
            notifyItemsChanged();
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        this.contentDescription = title;
        for (FolderListener listener : new ArrayList<>(mListeners)) {
            listener.onTitleChanged(title);
        }
    }

    public void addListener(FolderListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(FolderListener listener) {
        mListeners.remove(listener);
    }

    private void notifyItemsChanged() {
        for (FolderListener listener : new ArrayList<>(mListeners)) {
            listener.onItemsChanged();
        }
    }
}

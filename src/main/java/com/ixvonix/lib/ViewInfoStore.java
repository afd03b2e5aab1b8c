package com.ixvonix.lib;

import androidx.collection.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks per-ViewHolder layout info across a pre-layout and a post-layout pass, then hands each
 * holder to a ProcessCallback chosen by its flag mix. Records are pooled, so none may be used
 * after it is recycled.
 */
public class ViewInfoStore {

    public static final boolean DEBUG = false;

    /**
     * View data records for pre-layout and post layout
     */
    @Internal
    public final ArrayMap<RecyclerView.ViewHolder, InfoRecord> layoutInfoMap = new ArrayMap<>();

    // Changed view holders, keyed by their id.
    @Internal
    public final LongSparseArray2<RecyclerView.ViewHolder> oldChangedHolders = new LongSparseArray2<>();

    /**
     * Clears the state.
     */
    public void clear() {
        // Records still in the map are dropped here rather than recycled, so the pool does not
        // refill.
        layoutInfoMap.clear();
        oldChangedHolders.clear();
    }

    /**
     * Clears the internal pools.
     */
    public void clearPools() {
        InfoRecord.clearPool();
    }

    /**
     * Adds the item information to the prelayout tracking
     *
     * @param holder The ViewHolder whose information is being saved
     * @param info   The information to save
     */
    public void addPreInfo(RecyclerView.ViewHolder holder, RecyclerView.l.d info) {
        // Get-or-create: a record from obtain() starts with flags 0 and null infos, because
        // recycle resets them.
        InfoRecord record = layoutInfoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            layoutInfoMap.put(holder, record);
        }
        record.preInfo = info;
        // PRE is OR-ed beside any APPEAR or PERSISTENT bits already set; flags only accumulate
        // until popped or processed.
        record.flags |= InfoRecord.FLAG_PRE;
    }

    public void addAppearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = layoutInfoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            layoutInfoMap.put(holder, record);
        }
        record.flags |= InfoRecord.FLAG_APPEAR;
    }

    public void addChangedHolder(long holderId, RecyclerView.ViewHolder holder) {
        oldChangedHolders.put(holderId, holder);
    }

    /**
     * Returns the changed ViewHolder stored under the given key.
     *
     * @param key The key to find the ViewHolder.
     * @return The ViewHolder stored under the given key or null if it cannot be found.
     */
    public RecyclerView.ViewHolder getChangedHolder(long key) {
        return oldChangedHolders.get(key);
    }

    /**
     * Removes a ViewHolder from all internal lists.
     *
     * @param holder The ViewHolder to be removed.
     */
    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        // Scans from the end and stops at the first match, so if one holder is stored under
        // several ids only one entry goes.
        for (int i = oldChangedHolders.size() - 1; i >= 0; i--) {
            if (holder == oldChangedHolders.valueAt(i)) {
                oldChangedHolders.removeAt(i);
                break;
            }
        }
        final InfoRecord info = layoutInfoMap.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    /**
     * Pops the information stored for the given flag and clears that flag on the record.
     *
     * @param viewHolder The ViewHolder to check
     * @param flag       Either {@link InfoRecord#FLAG_PRE} or {@link InfoRecord#FLAG_POST}
     * @return null if not present, the stored information otherwise
     */
    private RecyclerView.l.d popFromLayoutStep(RecyclerView.ViewHolder viewHolder, int flag) {
        InfoRecord record;
        // The index lets the entry be removed with removeAt without a second lookup.
        int index = layoutInfoMap.indexOfKey(viewHolder);
        if (index < 0) {
            return null;
        }
        record = layoutInfoMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            // Only the popped flag is cleared, so a PRE+POST record survives the first pop with
            // the other half intact.
            record.flags &= ~flag;
            final RecyclerView.l.d result;
            // The info is read out before recycle below, which nulls both fields.
            if (flag == InfoRecord.FLAG_PRE) {
                result = record.preInfo;
            } else if (flag == InfoRecord.FLAG_POST) {
                result = record.postInfo;
            } else {
                // Reached only when the flag is neither PRE nor POST yet shares bits with
                // record.flags; a flag sharing no bits returns null instead.
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // if not pre/post anymore, remove from map and return
            if ((record.flags & InfoRecord.FLAG_PRE_POST) == 0) {
                // Only PRE and POST are tested, so a record still carrying APPEAR or PERSISTENT
                // bits is removed too.
                layoutInfoMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return result;
        }
        return null;
    }

    /**
     * Pops the pre-layout information for the ViewHolder.
     *
     * @param holder The ViewHolder whose information is being queried.
     * @return The pre-layout data for the ViewHolder. Null if the ViewHolder does not have pre-data.
     */
    @Nullable
    public RecyclerView.l.d popPreInfo(RecyclerView.ViewHolder holder) {
        return popFromLayoutStep(holder, InfoRecord.FLAG_PRE);
    }

    @Nullable
    public RecyclerView.l.d popPostInfo(RecyclerView.ViewHolder holder) {
        return popFromLayoutStep(holder, InfoRecord.FLAG_POST);
    }


    public void removeAppearFlag(RecyclerView.ViewHolder holder) {
        final InfoRecord record = layoutInfoMap.get(holder);
        if (record == null) {
            return;
        }
        // The record stays in the map even when its flags drop to 0.
        record.flags = record.flags & ~InfoRecord.FLAG_APPEAR;
    }

    public boolean isAppearing(RecyclerView.ViewHolder holder) {
        final InfoRecord record = layoutInfoMap.get(holder);
        return (record != null && ((record.flags & InfoRecord.FLAG_APPEAR) != 0));
    }

    public boolean isDisappearing(RecyclerView.ViewHolder holder) {
        final InfoRecord record = layoutInfoMap.get(holder);
        // Reports the PRE bit, not APPEAR.
        return (record != null && ((record.flags & InfoRecord.FLAG_PRE) != 0));
    }

    /**
     * Stores the given pre-layout information and marks the record as persistent.
     *
     * @param holder  The ViewHolder whose information is being saved
     * @param preInfo The information to save
     */
    public void addPreInfoFlagged(RecyclerView.ViewHolder holder, RecyclerView.l.d preInfo) {
        InfoRecord record = layoutInfoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            layoutInfoMap.put(holder, record);
        }
        record.preInfo = preInfo;
        // Sets PERSISTENT, not PRE, so popPreInfo and isDisappearing ignore this info unless
        // addPreInfo also ran.
        record.flags |= InfoRecord.FLAG_PERSISTENT;
    }

    public void addPostInfo(RecyclerView.ViewHolder holder, RecyclerView.l.d postInfo) {
        InfoRecord record = layoutInfoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            layoutInfoMap.put(holder, record);
        }
        record.postInfo = postInfo;
        record.flags |= InfoRecord.FLAG_POST;
    }

    /**
     * Clears the appear flag of the given ViewHolder.
     */
    public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
        removeAppearFlag(viewHolder);
    }

    public interface ProcessCallback {
        void processDisappeared(RecyclerView.ViewHolder viewHolder);

        void processAppeared(RecyclerView.ViewHolder viewHolder,
                             @NonNull RecyclerView.l.d preInfo,
                             @Nullable RecyclerView.l.d postInfo);

        void processPersistent(RecyclerView.ViewHolder viewHolder,
                               @Nullable RecyclerView.l.d preInfo,
                               RecyclerView.l.d postInfo);

        void processChanged(RecyclerView.ViewHolder viewHolder,
                            @NonNull RecyclerView.l.d preInfo,
                            @NonNull RecyclerView.l.d postInfo);
    }

    public void process(ProcessCallback callback) {
        // Walks backwards because each entry is removed before its callback, keeping lower indices
        // valid; the map is empty afterwards.
        for (int index = layoutInfoMap.size() - 1; index >= 0; index--) {
            final RecyclerView.ViewHolder viewHolder = layoutInfoMap.keyAt(index);
            final ViewInfoStore.InfoRecord record = layoutInfoMap.removeAt(index);
            // Branch order matters because the masks overlap. FLAG_APPEAR_DISAPPEAR is 3,
            // APPEAR|PERSISTENT, so it is tested before APPEAR alone; MASK_ALL (14) precedes
            // PRE_POST (12), which precedes PRE.
            if ((record.flags & InfoRecord.FLAG_APPEAR_DISAPPEAR) == InfoRecord.FLAG_APPEAR_DISAPPEAR) {
                // Appeared then disappeared.
                callback.processDisappeared(viewHolder);
            } else if ((record.flags & InfoRecord.FLAG_APPEAR) != 0) {
                // processAppeared requires a non-null preInfo, so APPEAR without pre-layout info
                // is reported as disappeared.
                if (record.preInfo == null) {
                    callback.processDisappeared(viewHolder);
                } else {
                    callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & InfoRecord.FLAG_MASK_ALL) == InfoRecord.FLAG_MASK_ALL) {
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE_POST) == InfoRecord.FLAG_PRE_POST) {
                callback.processChanged(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE) != 0) {
                // PRE without POST goes to processAppeared with a null postInfo.
                callback.processAppeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & InfoRecord.FLAG_POST) != 0) {
                // POST without PRE, e.g. PERSISTENT|POST (10) after addPreInfoFlagged, lands here
                // with that preInfo, otherwise null.
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            }
            // Records matching no branch, such as PERSISTENT alone (2), get no callback but are
            // still recycled.
            InfoRecord.recycle(record);
        }
    }

    public static class InfoRecord {

        /**
         * Single bits are APPEAR 1, PERSISTENT 2, PRE 4 and POST 8; the combined masks below are
         * built from them.
         */
        public static final int FLAG_PRE = 4;

        public static final int FLAG_APPEAR = 0x1;

        public static final int FLAG_PERSISTENT = 0x2;

        public static final int FLAG_APPEAR_DISAPPEAR = 0x3;

        public static final int FLAG_POST = 8;
        public static final int FLAG_PRE_POST = FLAG_PRE | FLAG_POST;
        public static final int FLAG_MASK_ALL = FLAG_PRE_POST | FLAG_PERSISTENT;
        public int flags;
        @Nullable
        public RecyclerView.l.d preInfo;
        @Nullable
        public RecyclerView.l.d postInfo;
        /**
         * The pool is sized 20; obtain() allocates a new record whenever acquire returns null.
         */
        public static RecycledPool.Pool<InfoRecord> POOL = new RecycledPool.SimplePool<>(20);

        public static InfoRecord obtain() {
            InfoRecord record = POOL.acquire();
            return record == null ? new InfoRecord() : record;
        }

        public static void recycle(InfoRecord record) {
            // Fields are reset so a reused record never carries stale flags or infos.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            POOL.release(record);
        }

        public static void clearPool() {
            InfoRecord record;
            // Drains by acquiring until null; the acquired records are left unreferenced.
            while ((record = POOL.acquire()) != null) {
                // drain the pool
            }
        }
    }
}

package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * Shows the launcher's prompt dialogs one at a time. A dialog asked for while another shows
 * waits; when the shown one is dismissed, the waiting one of highest priority shows next.
 */
public class DialogManager {

    private static DialogManager sInstance;

    private final ArrayList<PriorityDialog> mWaiting = new ArrayList<>();
    private PriorityDialog mCurrent;

    public static synchronized DialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogManager();
        }
        return sInstance;
    }

    /** The same instance, as the Kotlin callers name it. */
    public static final class Companion {
        public static DialogManager getInstance() {
            return DialogManager.getInstance();
        }
    }

    /** The same instance, as other callers name it. */
    public static final class DialogManagerInstance {
        public static DialogManager getInstance() {
            return DialogManager.getInstance();
        }
    }

    /** Shows the dialog now (true), or keeps it until the one showing is dismissed (false). */
    public boolean show(PriorityDialog dialog) {
        if (mCurrent == dialog) {
            return true;
        }
        if (mCurrent != null) {
            if (!mWaiting.contains(dialog)) {
                mWaiting.add(dialog);
            }
            return false;
        }
        mCurrent = dialog;
        dialog.show();
        return true;
    }

    public boolean showDialog(PriorityDialog dialog) {
        return show(dialog);
    }

    public boolean isCurrentDialog(PriorityDialog dialog) {
        return mCurrent == dialog;
    }

    public boolean isShowing() {
        return mCurrent != null;
    }

    /** The current dialog went away: the waiting one of highest priority shows. */
    public void onCurrentDismissed() {
        mCurrent = null;
        PriorityDialog next = null;
        for (PriorityDialog dialog : mWaiting) {
            if (next == null || dialog.getPriority().ordinal() > next.getPriority().ordinal()) {
                next = dialog;
            }
        }
        if (next != null) {
            mWaiting.remove(next);
            if (next.getOwnerActivity() == null || !next.getOwnerActivity().isFinishing()) {
                show(next);
            } else {
                onCurrentDismissed();
            }
        }
    }

    /** Drops the waiting dialogs and dismisses the one showing. */
    public void dismissAll() {
        mWaiting.clear();
        if (mCurrent != null) {
            mCurrent.dismiss();
        }
    }
}

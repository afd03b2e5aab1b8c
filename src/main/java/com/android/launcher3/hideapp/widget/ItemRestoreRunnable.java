/*
 * Deferred step that finishes moving one view in HiddenAppsCellLayout. It drops the view's
 * pendingAnimations entry, restores the stored horizontal translation, detaches the view and
 * re-adds it at the stored rank.
 */
package com.android.launcher3.hideapp.widget;

import android.view.View;

import com.android.launcher3.CellLayout;
import com.ixvonix.lib.AppItem2;

public class ItemRestoreRunnable implements Runnable {

    public final HiddenAppsCellLayout layout;
    public final View view;
    public final float translationX;
    public final int rank;

    public ItemRestoreRunnable(HiddenAppsCellLayout layout, View hideView, float translationX, int rank) {
        this.layout = layout;
        this.view = hideView;
        this.translationX = translationX;
        this.rank = rank;
    }

    @Override
    public void run() {
        layout.pendingAnimations.remove(view);

        view.setTranslationX(translationX);

        // The view must still sit two levels under a CellLayout; otherwise getParent() returns
        // null or the cast fails.
        CellLayout cellLayout = (CellLayout)view.getParent().getParent();
        cellLayout.removeView(view);
        layout.bindItemToCell(view, (AppItem2)view.getTag(), rank);
    }
}

package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DragController2;
import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherAppState;

/**
 * An open folder: one page of the folder pager, its items in a grid. A click starts an item; a
 * long press drags it to the header's targets (desktop, remove, uninstall, hide). An item that a
 * target takes leaves the folder; otherwise it goes back to its place.
 */
public class Folder extends LinearLayout implements DragController2, View.OnLongClickListener,
        FolderInfo.FolderListener {

    public FolderInfo info;
    /** The folder's name as typed (the title list edits it and commits it here). */
    public ExtendedEditText mFolderName;
    public FolderCellLayout mContent;
    private Launcher mLauncher;
    private View mDragSourceView;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFolderName = findViewById(R.id.folder_name);
        mContent = findViewById(R.id.folder_content);
    }

    /** Shows the folder's items and follows its changes. */
    public void bind(Launcher launcher, FolderInfo folderInfo) {
        mLauncher = launcher;
        if (info != null) {
            info.removeListener(this);
        }
        info = folderInfo;
        info.addListener(this);
        mFolderName.setText(info.title);
        bindItems();
    }

    public FolderInfo getInfo() {
        return info;
    }

    /** Lays the items out in reading order, a row of the home screen's width at a time. */
    private void bindItems() {
        mContent.removeAllViews();
        int columns = mLauncher.getDeviceProfile().numColumns;
        int rows = Math.max(mLauncher.getDeviceProfile().numRows, (info.contents.size() + columns - 1) / columns);
        mContent.setGridSize(columns, rows);
        mContent.setCellDimensions(mLauncher.getDeviceProfile().cellWidthPx, mLauncher.getDeviceProfile().cellHeightPx);
        for (int i = 0; i < info.contents.size(); i++) {
            ItemInfo item = info.contents.get(i);
            item.cellX = i % columns;
            item.cellY = i / columns;
            BubbleTextView icon = new BubbleTextView(getContext());
            // A category folder's items (AppItem2) come without icons: the icon cache gives them.
            icon.applyFromItemInfo(item, LauncherAppState.getInstance().getIconCache());
            icon.setOnClickListener(mLauncher);
            icon.setOnLongClickListener(this);
            mContent.addViewToCellLayout(icon, -1, View.NO_ID,
                    new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1), true);
        }
    }

    @Override
    public void onItemsChanged() {
        if (mDragSourceView == null) {
            bindItems();
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    /**
     * Ends renaming: with commit, the typed name becomes the folder's title (an empty one keeps the
     * old title); the name field gives up the keyboard.
     */
    public void doneEditingFolderName(boolean commit) {
        if (commit) {
            CharSequence typed = mFolderName.getText();
            if (typed != null && typed.toString().trim().length() > 0) {
                info.setTitle(typed.toString());
            } else {
                mFolderName.setText(info.title);
            }
        }
        mFolderName.clearFocus();
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLauncher == null || !mLauncher.isDraggingEnabled()) {
            return false;
        }
        if (mLauncher.getDragController().startDrag(v, null, this, new DragOptions()) != null) {
            mDragSourceView = v;
            v.setVisibility(INVISIBLE);
        }
        return true;
    }

    /** A drop handed over by the header's targets: the dragged item stays in the folder. */
    public void onDrop(DragEvent dragEvent) {
        dragEvent.deferCleanup = false;
        if (mDragSourceView != null && mDragSourceView.getTag() == dragEvent.dragInfo) {
            mDragSourceView.setVisibility(VISIBLE);
        } else if (dragEvent.dragInfo != null && !info.contents.contains(dragEvent.dragInfo)) {
            info.add(dragEvent.dragInfo);
        }
    }

    @Override
    public void onDropCompleted(View target, DragEvent dragEvent, boolean isFlingToDelete, boolean success) {
        View source = mDragSourceView;
        mDragSourceView = null;
        if (source == null) {
            return;
        }
        if (success && target != null && !(target instanceof com.android.launcher3.DesktopDropTarget)
                && !(target instanceof com.android.launcher3.FolderUninstallDropTarget)) {
            // Taken by a target (remove, hide, the home screen): the item leaves the folder.
            mLauncher.getAppModel().removeFolderItem(info, dragEvent.dragInfo);
        } else {
            source.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return false;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /** Takes the folder off the screen: the folder pager it is a page of closes. */
    public void close() {
        for (View v = this; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof FolderContainer) {
                ((FolderContainer) v.getParent()).close();
                return;
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

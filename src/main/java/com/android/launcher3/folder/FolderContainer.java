package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.FolderHeaderDropTargetBar;
import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.AllAppsSearchContainerView;
import com.android.launcher3.util.SpeedLinearLayoutManager;
import com.android.launcher3.widget.FolderTitleRV;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.FolderItemInfo;
import com.ixvonix.lib.FolderPagerAdapter;
import com.ixvonix.lib.FolderTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The open folders over the home screen: one page per folder of the home screen, then all apps;
 * the title list above names the pages and switches them; the header's drop bar takes an item
 * dragged out of a folder.
 */
public class FolderContainer extends FrameLayout implements FolderTitleAdapter.ItemClickListener {

    private Launcher mLauncher;
    private FolderHeaderDropTargetBar mHeader;
    private FolderTitleRV mTitleList;
    private ViewPager mPager;
    private final FolderPagerAdapter mPagerAdapter = new FolderPagerAdapter();
    private final FolderTitleAdapter mTitleAdapter = new FolderTitleAdapter();
    private boolean mOpen;

    public FolderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = findViewById(R.id.folder_header_drop_target_bar);
        mTitleList = findViewById(R.id.folder_title_list);
        mPager = findViewById(R.id.folder_pager);
        mTitleList.setLayoutManager(new SpeedLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTitleList.setAdapter(mTitleAdapter);
        mTitleAdapter.setClickListener(this);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mTitleAdapter.scrollState = FolderTitleAdapter.ScrollState.SCROLLING;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mTitleAdapter.scrollState = FolderTitleAdapter.ScrollState.IDLE;
                    mTitleAdapter.refresh();
                } else {
                    mTitleAdapter.markSettling();
                }
            }
        });
    }

    /** Joins the header's drop targets to the launcher's drags. */
    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mHeader.setup(launcher, dragController);
    }

    /**
     * Shows the folders, all apps last, at the page of the given folder; returns that page's
     * Folder.
     */
    public Folder open(List<FolderInfo> folders, FolderInfo openAt) {
        ArrayList<Folder> pages = new ArrayList<>();
        List<FolderItemInfo> titles = new ArrayList<>();
        CharSequence hint = getResources().getString(R.string.folder_hint_text);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FolderInfo info : folders) {
            Folder folder = (Folder) inflater.inflate(R.layout.folder_page, mPager, false);
            folder.bind(mLauncher, info);
            pages.add(folder);
            titles.add(new FolderItemInfo(info.title, hint, folder));
        }
        AllAppsSearchContainerView appsView = mLauncher.getAppsView();
        appsView.setApps(mLauncher.getAppModel().getVisibleApps(mLauncher.getAppModel().getApps()));
        appsView.resetState();
        appsView.setVisibility(VISIBLE);
        // the all-apps view leaves the home screen for the pager's last page
        com.ixvonix.lib.PageViews.release(appsView);
        mPagerAdapter.setAllAppsView(appsView);
        titles.add(new FolderItemInfo(getResources().getString(R.string.app_name_kika_widget_all_apps), null, null));
        mPagerAdapter.setFolders(pages);
        mTitleAdapter.setItems(titles);
        int index = Math.max(0, folders.indexOf(openAt));
        mPager.setCurrentItem(index, false);
        mOpen = true;
        setVisibility(VISIBLE);
        bringToFront();
        showPage(index);
        return pages.isEmpty() ? null : pages.get(index);
    }

    /** The page at position shows: its title is selected and moves to the middle. */
    private void showPage(int position) {
        mTitleAdapter.setSelectedPosition(position);
        mTitleAdapter.refresh();
        mTitleList.scheduleScroll(position);
        View page = mPagerAdapter.getPage(position);
        Folder folder = page instanceof Folder ? (Folder) page : null;
        // The header's targets take drags out of the folder shown; on the all-apps page, none.
        mHeader.setFolder(folder);
        if (mOpen && folder != null) {
            mLauncher.setOpenFolder(folder);
        }
    }

    public int getCurrentPage() {
        return mPager.getCurrentItem();
    }

    public boolean isOpen() {
        return mOpen;
    }

    /** A tap on the selected title renames its folder. */
    @Override
    public void onItemClick(View view, int position) {
        if (mTitleAdapter.items.get(position).folder != null) {
            mTitleAdapter.startEditing(position);
        }
    }

    /** A tap on another title shows its page. */
    @Override
    public void onItemLongClick(View view, int position) {
        mPager.setCurrentItem(position, true);
    }

    /** Takes the folders off the screen; the all-apps view goes back to the launcher, hidden. */
    public void close() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        mTitleAdapter.stopEditing();
        mHeader.setFolder(null);
        View appsView = mPagerAdapter.allAppsView;
        mPagerAdapter.releaseViews();
        for (Folder folder : mPagerAdapter.folders) {
            folder.getInfo().removeListener(folder);
        }
        mPagerAdapter.allAppsView = null;
        mPagerAdapter.setFolders(new ArrayList<Folder>());
        if (appsView != null) {
            appsView.setVisibility(GONE);
            mLauncher.getDragLayer().addView(appsView);
        }
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The home screen behind takes no touches while the folders are open.
        return true;
    }
}

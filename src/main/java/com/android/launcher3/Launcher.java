package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.dragndrop.DragLayer;
import android.text.TextUtils;
import com.android.launcher3.search.views.DesktopSearchBarView;
import com.android.launcher3.search.activities.KikaSearchActivity;
import com.ixvonix.lib.GuideWindowController;
import com.ixvonix.lib.SearchPreferences;
import com.ixvonix.lib.SearchDataManager;
import com.android.launcher3.services.CheckIsDefaultServiceCompact;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DeviceProfile;
import com.android.launcher3.folder.Folder;
import com.ixvonix.lib.AppModel;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.SearchBarController;
import com.android.launcher3.allapps.AllAppsSearchContainerView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen. It shows the launcher activities of the installed apps as icons on the
 * workspace's pages, above the hotseat, and starts an app when its icon is clicked.
 */
public class Launcher extends Activity implements View.OnClickListener {

    /** Extra of a launch intent: the name of the LaunchReason that started the home screen. */
    public static final String EXTRA_LAUNCH_REASON = "launch_reason";

    /** Why something outside the home screen starts it. */
    public enum LaunchReason {
        APPLY_THEME, DETECT_NOT_DEFAULT, SPLASH, THEME_CENTER
    }

    /** The first-run pages (landing.activity.LandingActivity), named so the home screen builds without them. */
    private static final String LANDING_ACTIVITY = "com.android.launcher3.landing.activity.LandingActivity";

    /** Extra of an intent from the landing flow: the name of the PageTarget to open. */
    public static final String EXTRA_PAGE_TARGET = "page_target";

    /** Where the landing flow sends the user on the home screen. */
    public enum PageTarget {
        LANDING
    }

    /** The steps of the landing flow that finish by themselves. */
    public enum LandingStep {
        LANDING_PRELOAD_THEME
    }

    /** The screen name an activity reports to analytics. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ScreenName {
        String value();
    }

    /** The home screen, opened at the given target, with the landing flow done. */
    public static Intent createIntent(Context context, PageTarget target) {
        return createIntentWithArgs(context, target, null);
    }

    /** As createIntent, with the args (such as theme_pkg_name, theme_pkg_title) as extras. */
    public static Intent createIntentWithArgs(Context context, PageTarget target, Bundle args) {
        Intent intent = new Intent(context, Launcher.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_PAGE_TARGET, target.name());
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    /** Told when the home screen is brought to the front; alreadyOnHome when it was showing. */
    public interface OnHomeListener {
        void onHome(boolean alreadyOnHome);
    }

    private DeviceProfile mDeviceProfile;
    private DragController mDragController;
    private AppModel mAppModel;
    private ViewGroup mHiddenAppsContainer;
    private Folder mOpenFolder;
    private com.android.launcher3.folder.FolderContainer mFolderContainer;
    private DragLayer mDragLayer;
    private Workspace mWorkspace;
    private Hotseat mHotseat;
    private AllAppsSearchContainerView mAppsView;
    private com.ixvonix.lib.ActivityTaskDispatcher mFirstRunFlow;
    private boolean mResumed;
    private final List<Runnable> mOnResumeCallbacks = new ArrayList<>();
    /**
     * The category folders AppCategoryManager makes (told from its worker thread, the big ones
     * first): each becomes a folder on the home screen once, and gets the apps sorted into it.
     */
    private final com.ixvonix.lib.AppCategoryManager.CategoryListener mCategoryListener = folders -> runOnUiThread(() -> {
        com.ixvonix.lib.AppCategoryManager manager = com.ixvonix.lib.AppCategoryManager.getInstance(this);
        for (com.ixvonix.lib.AppCategoryManager.CategoryFolder folder : folders) {
            com.ixvonix.lib.FolderInfo info = manager.getFolderCallback(folder.getName());
            boolean created = info == null;
            if (created) {
                info = new com.ixvonix.lib.FolderInfo();
                info.setTitle(folder.getName());
                manager.setFolderCallback(folder.getName(), info);
            }
            List<com.ixvonix.lib.AppItem2> apps = new ArrayList<>(folder.getApps());
            apps.addAll(folder.getNewApps());
            for (com.ixvonix.lib.AppItem2 app : apps) {
                boolean present = false;
                for (ItemInfo item : info.contents) {
                    present |= item instanceof com.ixvonix.lib.AppItem2 && app.getTargetComponent() != null
                            && app.getTargetComponent().equals(((com.ixvonix.lib.AppItem2) item).getTargetComponent());
                }
                if (!present) {
                    info.add(app);
                }
            }
            if (created && mAppModel != null) {
                mAppModel.addFolder(info);
            }
        }
    });
    /** The memory-use view DebugMemoryToggleActivity shows or hides; null while the home screen shows none. */
    public View memoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent landing = new Intent().setClassName(this, LANDING_ACTIVITY);
        if (!MiscPreferences.getInstance().isLandingComplete() && isDeclared(landing)) {
            // First run: the landing pages come first and start the home screen when they are done.
            startActivity(landing);
            finish();
            return;
        }
        mDeviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mHotseat.setGridSize(mDeviceProfile.numColumns, 1);
        mHotseat.getLayoutParams().height = mDeviceProfile.hotseatBarHeightPx;
        mDragController = new DragController(this);
        mDragLayer.setup(mDragController);
        mWorkspace.setup(this, mDragController);
        mAppModel = LauncherAppState.getInstance().getModel();
        mAppModel.setLauncher(this);
        setupDropTargets();
        bindAllAppsButton();
        setupDesktopSearchBar();
        List<AppInfo> apps = loadApps();
        mAppModel.setApps(apps);
        addDesktopTools();
        bindApps(mAppModel.getVisibleApps(apps));
        // Back from the first-run landing pages, the installed apps are sorted (once) into category
        // folders on the home screen.
        if (PageTarget.LANDING.name().equals(getIntent().getStringExtra(EXTRA_PAGE_TARGET))) {
            com.ixvonix.lib.AppCategoryManager categories = com.ixvonix.lib.AppCategoryManager.getInstance(this);
            categories.setListener(mCategoryListener);
            categories.scheduleUpdate(this, apps);
        }
        // Watches from now on whether this stays the default home, and says so when it does not.
        CheckIsDefaultServiceCompact.startCheckIsDefaultService(this);
        // While another app is the home app, a reminder is set for three hours on.
        com.ixvonix.lib.SetAsDefaultManager.getInstance().restoreState(this);
        onLaunchIntent(getIntent());
        // The clean-window pop-ups show over the home screen when remote config allows them.
        GuideWindowController controller = GuideWindowController.getInstance(this);
        controller.setActivity(this);
        controller.updatePopupReceivers();
        // The greetings the greeting view rotates through come from the store server (while on).
        com.ixvonix.lib.GreetingViewController greeting = com.ixvonix.lib.GreetingViewController.Companion.getInstance();
        if (greeting.isGreetingEnabled()) {
            greeting.fetchGreetingData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mWorkspace != null) {
            onLaunchIntent(intent);
        }
    }

    /**
     * Opened from the notice that another app became the home app: asks to be it again. A plain
     * home press that reaches the home screen ("just once" in the system's chooser) asks too.
     */
    private void onLaunchIntent(Intent intent) {
        String reason = intent.getStringExtra(EXTRA_LAUNCH_REASON);
        if (LaunchReason.DETECT_NOT_DEFAULT.name().equals(reason)) {
            intent.removeExtra(EXTRA_LAUNCH_REASON);
            com.ixvonix.lib.SetAsDefaultManager.getInstance().triggerCheckNotDefault(this);
        } else if (PageTarget.LANDING.name().equals(intent.getStringExtra(EXTRA_PAGE_TARGET))) {
            // Back from the landing pages: the first-run steps follow on the home screen.
            intent.removeExtra(EXTRA_PAGE_TARGET);
            startFirstRunFlow();
        } else if (reason == null && !intent.hasExtra(EXTRA_PAGE_TARGET) && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_HOME) && hasWindowFocus()) {
            com.ixvonix.lib.SetAsDefaultManager.getInstance().promptIfNotDefault(this, false);
        }
    }

    /**
     * The first-run steps FlowLoader lists (ask to be the home app, the first boost, ...), run one
     * after another; a step may wait until the home screen is resumed again.
     */
    private void startFirstRunFlow() {
        if (mFirstRunFlow == null) {
            mFirstRunFlow = new com.ixvonix.lib.ActivityTaskDispatcher() {
                @Override
                public android.os.Looper getLooper() {
                    return android.os.Looper.getMainLooper();
                }
            };
            getApplication().registerActivityLifecycleCallbacks(mFirstRunFlow);
        }
        mFirstRunFlow.replaceTasks(com.ixvonix.lib.FlowLoader.loadSteps(this, this, this));
        mFirstRunFlow.start();
    }

    /** Runs r now if the home screen is resumed, else when it next is. */
    public void runAfterResume(Runnable r) {
        if (mResumed) {
            r.run();
        } else {
            mOnResumeCallbacks.add(r);
        }
    }

    /**
     * Readies the first boost of the first run: the flow does not boost again, and the home screen
     * shows its first page; onPrepared runs once the workspace has been laid out.
     */
    public void prepareBoost(boolean isDefaultHome, Runnable onPrepared) {
        MiscPreferences.getInstance().setBoostAfterSetupComplete(true);
        mWorkspace.setCurrentPage(mWorkspace.getFirstPageIndex());
        mWorkspace.post(onPrepared);
    }

    /** The first-run flow's home-screen step: panels closed, the first page shown. */
    public void runStartupStep() {
        hideAppsView();
        closeHiddenApps(false);
        closeFolder();
        mWorkspace.snapToPage(mWorkspace.getFirstPageIndex());
    }

    /** The pages show, not covered by the all-apps panel. */
    public boolean isWorkspaceVisible() {
        return mWorkspace != null && mWorkspace.getVisibility() == View.VISIBLE && !isAppsViewVisible();
    }

    /** A panel (all apps, hidden apps, a folder) is open over the pages. */
    public boolean isOverlayOpen() {
        return isAppsViewVisible() || isHiddenAppsOpen() || isFolderOpen();
    }

    /** Whether this app declares the activity the explicit intent names. */
    private boolean isDeclared(Intent intent) {
        try {
            getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An intent that brings the home screen to the front, telling it why. */
    public static Intent buildLaunchIntent(Context context, LaunchReason reason) {
        return new Intent(context, Launcher.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_LAUNCH_REASON, reason.name());
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    /** The drawable sized as the home screen's icons, with the icon-size setting applied. */
    public android.graphics.drawable.Drawable resizeIconDrawable(android.graphics.drawable.Drawable d) {
        int size = Math.round(mDeviceProfile.iconSizePx * MiscPreferences.getInstance().getIconResizeScale());
        d.setBounds(0, 0, size, size);
        return d;
    }

    /** The launcher activities of the installed apps but this one, sorted by their titles. */
    List<AppInfo> loadApps() {
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            if (!getPackageName().equals(info.activityInfo.packageName)) {
                apps.add(new AppInfo(info.activityInfo, pm));
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        return apps;
    }

    /**
     * Puts the apps, then the launcher's own items and the folders on the workspace: each at the
     * screen and cell the model keeps for it, the new ones in the first free cells.
     */
    public void bindApps(List<AppInfo> apps) {
        List<ItemInfo> items = new ArrayList<>(mAppModel.withoutFolderItems(apps));
        items.addAll(mAppModel.getWidgetItems());
        items.addAll(mAppModel.getFolders());
        mWorkspace.removeAllViews();
        for (ItemInfo item : items) {
            if (item.screenId >= 0) {
                bindWidgetItem(item);
            }
        }
        for (ItemInfo item : items) {
            if (item.screenId < 0) {
                bindWidgetItem(item);
            }
        }
    }

    /**
     * Once a process, the tools the launcher puts on the home screen itself go into the model
     * through WidgetManager (which builds each item, adds it to the model and counts it as added):
     * the boost widget, the battery, CPU cooler and junk cleaner icons and the shortcuts to the
     * theme center, the wallpaper center, the quick settings, app lock, the notification cleaner
     * (where supported), the game center and emoji sending.
     */
    private void addDesktopTools() {
        if (!mAppModel.getWidgetItems().isEmpty()) {
            return;
        }
        com.ixvonix.lib.WidgetType[] tools = {com.ixvonix.lib.WidgetType.BOOSTER, com.ixvonix.lib.WidgetType.BATTERY,
                com.ixvonix.lib.WidgetType.CPU_COOLER, com.ixvonix.lib.WidgetType.JUNK_CLEANER,
                com.ixvonix.lib.WidgetType.THEMES, com.ixvonix.lib.WidgetType.WALLPAPERS,
                com.ixvonix.lib.WidgetType.SETTINGS, com.ixvonix.lib.WidgetType.APP_LOCK,
                com.ixvonix.lib.WidgetType.NOTIFICATION_CLEANER, com.ixvonix.lib.WidgetType.GAME_CENTER,
                com.ixvonix.lib.WidgetType.EMOJI_SENDING};
        for (com.ixvonix.lib.WidgetType type : tools) {
            com.ixvonix.lib.WidgetManager.INSTANCE.addWidget(type);
        }
    }

    /**
     * Puts an item at its screen and cell when that is free, else in the first free cell of the
     * pages (on a new page when they are full), as the view its WidgetType calls for.
     */
    public void bindWidgetItem(ItemInfo item) {
        int[] cell = {item.cellX, item.cellY};
        CellLayout page = null;
        while (item.screenId >= mWorkspace.getChildCount()) {
            CellLayout added = new CellLayout(this);
            added.setGridSize(mDeviceProfile.numColumns, mDeviceProfile.numRows);
            mWorkspace.addView(added);
        }
        if (item.screenId >= 0 && item.cellX >= 0 && item.cellY >= 0) {
            CellLayout own = mWorkspace.getPage((int) item.screenId);
            boolean free = item.cellX + item.spanX <= own.getCountX() && item.cellY + item.spanY <= own.getCountY();
            for (int x = item.cellX; x < item.cellX + item.spanX && free; x++) {
                for (int y = item.cellY; y < item.cellY + item.spanY && free; y++) {
                    free = !own.isOccupied(x, y, null);
                }
            }
            page = free ? own : null;
        }
        for (int i = 0; i < mWorkspace.getChildCount() && page == null; i++) {
            CellLayout candidate = (CellLayout) mWorkspace.getChildAt(i);
            if (candidate.findCellForSpan(cell, item.spanX, item.spanY)) {
                page = candidate;
                item.screenId = i;
            }
        }
        if (page == null) {
            page = new CellLayout(this);
            page.setGridSize(mDeviceProfile.numColumns, mDeviceProfile.numRows);
            mWorkspace.addView(page);
            item.screenId = mWorkspace.getChildCount() - 1;
            cell[0] = 0;
            cell[1] = 0;
        }
        item.container = ItemInfo.CONTAINER_DESKTOP;
        item.cellX = cell[0];
        item.cellY = cell[1];
        com.ixvonix.lib.WidgetType type = com.ixvonix.lib.WidgetType.fromItemInfo(item);
        View view;
        if (type == com.ixvonix.lib.WidgetType.BOOSTER) {
            view = com.android.launcher3.widget.boost.BoostWidgetView.create(R.layout.boost_widget, this, page,
                    (com.ixvonix.lib.LauncherItem) item);
        } else if (type == com.ixvonix.lib.WidgetType.BATTERY) {
            view = com.android.launcher3.kikawidget.BatteryIconView.create(R.layout.layout_battery_icon_view, this, page,
                    (com.ixvonix.lib.AppItem2) item);
        } else if (type == com.ixvonix.lib.WidgetType.CPU_COOLER) {
            view = com.android.launcher3.kikawidget.CPUCoolerIconView.inflate(R.layout.layout_cooler_icon_view, this, page,
                    (com.ixvonix.lib.AppItem2) item);
        } else if (type == com.ixvonix.lib.WidgetType.JUNK_CLEANER) {
            view = com.android.launcher3.kikawidget.JunkCleanerIconView.createIconView(R.layout.layout_junk_cleaner_icon_view,
                    this, page, (com.ixvonix.lib.AppItem2) item);
        } else if (item instanceof com.ixvonix.lib.FolderInfo) {
            view = com.android.launcher3.folder.FolderIcon.fromInfo(this, (com.ixvonix.lib.FolderInfo) item);
        } else {
            BubbleTextView icon = new BubbleTextView(this);
            icon.applyFromItemInfo(item);
            view = icon;
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(mWorkspace);
        page.addViewToCellLayout(view, -1, View.NO_ID,
                new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof com.android.launcher3.folder.FolderIcon) {
            openFolder(((com.android.launcher3.folder.FolderIcon) v).getFolderInfo());
            return;
        }
        if (v instanceof com.android.launcher3.widget.boost.BoostWidgetView && ((ItemInfo) v.getTag()).getIntent() == null) {
            // The boost widget (WidgetManager gives it no intent) boosts in place: its gauge
            // drops, the blades spin, and it fills again.
            ((com.android.launcher3.widget.boost.BoostWidgetView) v).getBoostWidgetIcon().startBoostDefault(true);
            return;
        }
        if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).getIntent() != null) {
            try {
                startActivity(((ItemInfo) v.getTag()).getIntent());
            } catch (ActivityNotFoundException | SecurityException ignored) {
                // The app went away or does not let us start it: the icon stays and nothing opens.
            }
        }
    }

    /** The drop target bar over the workspace: app info, hide and remove, shown while dragging. */
    private void setupDropTargets() {
        AppInfoDropTargetBar infoBar = findViewById(R.id.drop_target_bar);
        infoBar.setup(this, mDragController);
        DeleteDropTarget deleteTarget = findViewById(R.id.delete_target_text);
        mDragController.addDragListener(deleteTarget);
        mDragController.addDropTarget(deleteTarget);
        mDragController.setDeleteDropTarget(deleteTarget);
        deleteTarget.setLauncher(this);
        deleteTarget.setDropTargetBar(infoBar);
        FolderHideAppsDropTarge hideTarget = findViewById(R.id.hide_apps_target_text);
        mDragController.addDragListener(hideTarget);
        mDragController.addDropTarget(hideTarget);
        hideTarget.setLauncher(this);
        hideTarget.setDropTargetBar(infoBar);
        hideTarget.setAttachedParent(mWorkspace);
    }

    public DragController getDragController() {
        return mDragController;
    }

    public AppModel getAppModel() {
        return mAppModel;
    }

    /** Icons can be dragged unless a drag already runs. */
    public boolean isDraggingEnabled() {
        return mDragController != null && !mDragController.isDragging();
    }

    /** The view id an item's view gets: none, views are found by their tags. */
    public int getViewIdForItem(ItemInfo info) {
        return View.NO_ID;
    }

    public boolean isFolderOpen() {
        return mOpenFolder != null;
    }

    public boolean hasOpenFolder() {
        return mOpenFolder != null;
    }

    public Folder getOpenFolder() {
        return mOpenFolder;
    }

    public void closeFolder() {
        if (mOpenFolder != null) {
            mOpenFolder.close();
            mOpenFolder = null;
        }
    }

    /** Opens the folders over the home screen (folder.FolderContainer), at this folder's page. */
    public void openFolder(com.ixvonix.lib.FolderInfo info) {
        if (mFolderContainer == null) {
            mFolderContainer = (com.android.launcher3.folder.FolderContainer) getLayoutInflater()
                    .inflate(R.layout.folder_container, mDragLayer, false);
            mDragLayer.addView(mFolderContainer);
            mFolderContainer.setup(this, mDragController);
        }
        mOpenFolder = mFolderContainer.open(mAppModel.getFolders(), info);
    }

    /** The folder whose page the open folders show now. */
    public void setOpenFolder(Folder folder) {
        mOpenFolder = folder;
    }

    /**
     * The hidden-apps panel (hideapp.widget.HiddenAppsContainer) as the launcher drives it: it
     * lists the hidden apps of the model it is bound to and takes drops while shown.
     */
    public interface HiddenAppsPanel {
        void setDragController(DragController controller);

        void bindHiddenApps(com.ixvonix.lib.HiddenAppsInfo model);

        void unbindHiddenApps();

        void show();

        void hide();

        boolean isOpen();
    }

    /** The panel of hidden apps over the home screen, made on first use; null if not built. */
    public ViewGroup getHiddenAppsContainer() {
        if (mHiddenAppsContainer == null) {
            try {
                mHiddenAppsContainer = (ViewGroup) getLayoutInflater()
                        .inflate(R.layout.hidden_apps_container, mDragLayer, false);
            } catch (android.view.InflateException e) {
                // The panel's classes are not in this build: there is no panel to show.
                return null;
            }
            mDragLayer.addView(mHiddenAppsContainer);
            mHiddenAppsContainer.setVisibility(View.GONE);
            ((HiddenAppsPanel) mHiddenAppsContainer).setDragController(mDragController);
        }
        return mHiddenAppsContainer;
    }

    public boolean isHiddenAppsOpen() {
        return mHiddenAppsContainer != null && ((HiddenAppsPanel) mHiddenAppsContainer).isOpen();
    }

    /** Opens the hidden-apps panel over the home screen. */
    public void showHiddenApps() {
        ViewGroup container = getHiddenAppsContainer();
        if (container == null) {
            return;
        }
        ((HiddenAppsPanel) container).bindHiddenApps(mAppModel.getHiddenAppsManager().getHiddenAppsInfo());
        container.setVisibility(View.VISIBLE);
        ((HiddenAppsPanel) container).show();
    }

    public void closeHiddenApps(boolean animate) {
        if (isHiddenAppsOpen()) {
            HiddenAppsPanel panel = (HiddenAppsPanel) mHiddenAppsContainer;
            panel.hide();
            panel.unbindHiddenApps();
            mHiddenAppsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The "All apps" shortcut (the one WidgetManager builds for WidgetType.ALL_APPS) in the
     * hotseat's first cell: a click opens the all-apps panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BubbleTextView.applyCurrentFont(getWindow().getDecorView());
        updateDesktopSearchBar();
        showGreetingIfDue();
        mResumed = true;
        List<Runnable> pending = new ArrayList<>(mOnResumeCallbacks);
        mOnResumeCallbacks.clear();
        for (Runnable r : pending) {
            r.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    /**
     * Coming back to the home screen (home key or icon) may show the greeting over it: when
     * GreetingViewController says so for this arrival and the last one of its kind.
     */
    private void showGreetingIfDue() {
        if (mWorkspace == null) {
            return;
        }
        com.ixvonix.lib.GreetingViewController greeting = com.ixvonix.lib.GreetingViewController.Companion.getInstance();
        long now = System.currentTimeMillis();
        com.ixvonix.lib.LaunchTypeData data = new com.ixvonix.lib.LaunchTypeData(com.ixvonix.lib.LaunchType.CLICK_ICON,
                now, MiscPreferences.getInstance().getLauncherIconClick());
        MiscPreferences.getInstance().setLauncherIconClick(now);
        if (greeting.shouldLaunch(data, false)) {
            greeting.showGreetingView(this);
        }
    }

    /** The desktop search bar opens the search screen; the magnifier searches the word it shows. */
    private void setupDesktopSearchBar() {
        DesktopSearchBarView bar = findViewById(R.id.desktop_search_bar);
        bar.setOnSearchBarClickListener(new DesktopSearchBarView.SearchBarListener() {
            @Override public void onSearchBarClick() {
                startActivity(KikaSearchActivity.createIntent(Launcher.this, null, false));
            }
            @Override public void onMagnifyClick(CharSequence word) {
                startActivity(KikaSearchActivity.createIntent(Launcher.this, word, !TextUtils.isEmpty(word)));
            }
            @Override public void onSearchBarLongClick() { }
            @Override public void onMagnifyLongClick(CharSequence word) { }
        });
    }

    /** Shown unless switched off in the search settings; loads the trending word it shows. */
    private void updateDesktopSearchBar() {
        View bar = findViewById(R.id.desktop_search_bar);
        if (bar != null) {
            bar.setVisibility(SearchPreferences.getInstance().isSearchBarOn(this) ? View.VISIBLE : View.GONE);
            SearchDataManager.getInstance().refresh();
        }
    }

    private void bindAllAppsButton() {
        BubbleTextView button = new BubbleTextView(this);
        ItemInfo info = new ItemInfo();
        info.title = getString(R.string.app_name_kika_widget_all_apps);
        button.applyFromItemInfo(info);
        android.graphics.drawable.Drawable icon = getDrawable(R.drawable.all_apps_button_icon);
        icon.setBounds(0, 0, mDeviceProfile.iconSizePx, mDeviceProfile.iconSizePx);
        button.setCompoundDrawables(null, icon, null, null);
        button.setId(R.id.all_apps_button);
        button.setOnClickListener(v -> showAppsView());
        mHotseat.addViewToCellLayout(button, -1, R.id.all_apps_button,
                new CellLayout.LayoutParams(0, 0, 1, 1), true);
    }

    /** The all-apps panel, or null until it is first used. */
    public AllAppsSearchContainerView getAppsViewIfMade() {
        return mAppsView;
    }

    /** The all-apps panel with its search box, made on first use. */
    public AllAppsSearchContainerView getAppsView() {
        if (mAppsView == null) {
            mAppsView = (AllAppsSearchContainerView) getLayoutInflater()
                    .inflate(R.layout.all_apps_search_container, mDragLayer, false);
            mDragLayer.addView(mAppsView);
            mAppsView.setVisibility(View.GONE);
            mAppsView.setSearchBarController(new SearchBarController());
            mAppsView.setAppsCancelIconClickListener(this::hideAppsView);
            mAppsView.setGamesItemClickListener(new com.ixvonix.lib.SearchFragment.GameClicks(null, this,
                    com.ixvonix.lib.EventKeys.allAppsSearch));
        }
        return mAppsView;
    }

    /** Opens the all-apps panel over the home screen, listing the installed apps not hidden. */
    public void showAppsView() {
        AllAppsSearchContainerView appsView = getAppsView();
        appsView.setApps(mAppModel.getVisibleApps(loadApps()));
        appsView.resetState();
        appsView.setVisibility(View.VISIBLE);
        appsView.bringToFront();
    }

    public void hideAppsView() {
        if (isAppsViewVisible()) {
            mAppsView.clearSearch();
            mAppsView.setVisibility(View.GONE);
            // Leaving all apps may ask for a rating (once, a while after the first start).
            com.ixvonix.lib.RateUsManager.getInstance().onLeaveAllApps(this);
        }
    }

    /** The all-apps panel shows on its own (not as the last page of the open folders). */
    public boolean isAppsViewVisible() {
        return mAppsView != null && mAppsView.getVisibility() == View.VISIBLE && mAppsView.getParent() == mDragLayer;
    }

    /** A drag from the all-apps panel ended: the panel closes after delay ms, then onComplete runs. */
    public void exitSpringLoadedDragModeDelayed(boolean successfulDrop, int delay, Runnable onComplete) {
        mDragLayer.postDelayed(() -> {
            hideAppsView();
            if (onComplete != null) {
                onComplete.run();
            }
        }, delay);
    }

    /** The screen may turn again after a drag. */
    public void unlockScreenOrientation(boolean immediate) {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public int getCurrentWorkspaceScreen() {
        return mWorkspace.getCurrentPage();
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        android.widget.Toast.makeText(this, R.string.out_of_space, android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        if (isAppsViewVisible()) {
            hideAppsView();
        } else if (isHiddenAppsOpen()) {
            closeHiddenApps(true);
        } else if (isFolderOpen()) {
            closeFolder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFirstRunFlow != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mFirstRunFlow);
        }
        if (mAppModel != null) {
            mAppModel.setLauncher(null);
            com.ixvonix.lib.AppCategoryManager.getInstance(this).setListener(null);
        }
    }
}

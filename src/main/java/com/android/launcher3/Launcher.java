package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.services.CheckIsDefaultServiceCompact;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DeviceProfile;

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
        APPLY_THEME, DETECT_NOT_DEFAULT
    }

    private DeviceProfile mDeviceProfile;
    private DragLayer mDragLayer;
    private Workspace mWorkspace;
    private Hotseat mHotseat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mHotseat.setGridSize(mDeviceProfile.numColumns, 1);
        mHotseat.getLayoutParams().height = mDeviceProfile.hotseatBarHeightPx;
        bindApps(loadApps());
        // Watches from now on whether this stays the default home, and says so when it does not.
        CheckIsDefaultServiceCompact.startCheckIsDefaultService(this);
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

    /** Puts the apps in order on the workspace, one page per full grid. */
    void bindApps(List<AppInfo> apps) {
        mWorkspace.removeAllViews();
        int perPage = mDeviceProfile.numColumns * mDeviceProfile.numRows;
        CellLayout page = null;
        for (int i = 0; i < apps.size(); i++) {
            if (i % perPage == 0) {
                page = new CellLayout(this);
                page.setGridSize(mDeviceProfile.numColumns, mDeviceProfile.numRows);
                mWorkspace.addView(page);
            }
            AppInfo app = apps.get(i);
            int rank = i % perPage;
            app.screenId = i / perPage;
            app.cellX = rank % mDeviceProfile.numColumns;
            app.cellY = rank / mDeviceProfile.numColumns;
            BubbleTextView icon = new BubbleTextView(this);
            icon.applyFromItemInfo(app);
            icon.setOnClickListener(this);
            page.addViewToCellLayout(icon, -1, View.NO_ID,
                    new CellLayout.LayoutParams(app.cellX, app.cellY, app.spanX, app.spanY), true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppInfo) {
            try {
                startActivity(((AppInfo) v.getTag()).getIntent());
            } catch (ActivityNotFoundException | SecurityException ignored) {
                // The app went away or does not let us start it: the icon stays and nothing opens.
            }
        }
    }
}

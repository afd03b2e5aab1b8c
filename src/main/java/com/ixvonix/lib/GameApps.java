package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.kikawidget.AliasGameCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own game entries, which go into the games folder with the installed games: the
 * game center (its alias activity), when it is declared.
 */
public class GameApps {

    public static List<AppItem2> getAll() {
        List<AppItem2> items = new ArrayList<>();
        Context context = LauncherApplication.getInstance();
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(context, AliasGameCenterActivity.class), 0);
        if (info != null) {
            items.add(AppItem2.fromActivityInfo(info.activityInfo, context));
        }
        return items;
    }
}

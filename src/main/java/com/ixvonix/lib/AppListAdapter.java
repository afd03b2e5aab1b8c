/*
 * A RecyclerView adapter that shows a list of apps, one row per AppInfo, each with its title and
 * activity icon, and passes row taps to an optional listener. The rows come from the shared items
 * list, which setItems replaces as a whole while holding the list's own lock. The change
 * notification always runs on the main thread, so items changes there too.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

    @Nullable public OnAppClickListener listener;
    @NonNull public final List<AppInfo> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder appViewHolder, int position) {
        AppInfo appInfo = items.get(position);
        // The title and icon are set only for a position inside 0 to getItemCount() - 1.
        if (position >= 0 && position < getItemCount()) {
            appViewHolder.setTitle(appInfo.title);
            // If the activity can't be found, the default activity icon is shown instead.
            try {
                // The icon is looked up by component name through the application-wide package
                // manager.
                appViewHolder.setIcon(LauncherApplication.getInstance().getPackageManager().getActivityIcon(appInfo.componentName));
            } catch (PackageManager.NameNotFoundException ignored) {
                appViewHolder.setIcon(LauncherApplication.getInstance().getPackageManager().getDefaultActivityIcon());
            }
        }

        // The listener is read when the tap happens, not at bind time, so a listener set after
        // binding still gets taps; while it is null, taps are dropped.
        appViewHolder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAppClick(appInfo);
                }
            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is passed straight to AppViewHolder.create, which builds each row.
        return AppViewHolder.create(LauncherApplication.getInstance(), viewType);
    }

    /**
     * Copies the given list into items. The update and change notification always run on the
     * main thread, posted when called from another thread.
     */
    public void setItems(@NonNull List<AppInfo> appInfos) {
        // A snapshot is taken first, so later changes to the caller's list do not reach the
        // adapter, and a posted update uses the contents as they were at call time.
        final List<AppInfo> copy = new ArrayList<>(appInfos);
        synchronized (items) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                items.clear();
                items.addAll(copy);
                notifyDataSetChanged();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (items) {
                            items.clear();
                            items.addAll(copy);
                        }
                        // The notification runs after the lock is released, on the main thread
                        // where the list was just replaced.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void setListener(@Nullable OnAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so the same app gets a different id once the list is
        // reordered.
        return position;
    }

    public interface OnAppClickListener {
        void onAppClick(@Nullable AppInfo app);
    }
}

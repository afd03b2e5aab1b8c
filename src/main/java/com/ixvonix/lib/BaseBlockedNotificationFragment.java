/*
 * Shows the notifications held in PermissionHelper's per-app buckets as one flat list, with an
 * empty view and a clean-all button whose visibility follows the list. onResume rebuilds the list
 * through onToggle and registers the fragment for PermissionHelper state changes, which trigger
 * the same rebuild; onPause unregisters it. Each rebuild runs on the launcher worker thread and
 * then hands the new list to the main thread, where blockedItems is replaced and updateViews
 * refreshes visibility and the adapter. Button clicks are forwarded to a weakly held
 * NotificationActionListener, and clean-all also asks PermissionHelper to flush the notifications.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBlockedNotificationFragment extends Fragment  implements ToggleListener {

    /**
     * The flat list from the last rebuild. It is null until the first rebuild delivers, and
     * updateViews treats null like an empty list.
     */
    @Nullable
    public List<AppItem3> blockedItems;

    /**
     * Created on the first getAdapter call and kept after that, so the RecyclerView and
     * updateViews share one instance.
     */
    @Nullable
    public NotificationListAdapter adapter = null;





    /**
     * Views are held weakly and changed from posted main-thread tasks; each reference is handed to
     * ViewVisibility as it is.
     */
    @Nullable
    public WeakReference<View> emptyViewRef = null;

    @Nullable
    public WeakReference<View> cleanAllButtonRef = null;

    @Nullable
    public WeakReference<View> cleanAllTextRef = null;

    /**
     * Held weakly so the fragment does not keep the listener alive; clicks notify no one while it
     * is unset or collected.
     */
    @Nullable
    public WeakReference<NotificationActionListener> listenerRef = null;




    @NonNull
    public abstract String getTitle();

    @NonNull
    public abstract String getSubtitle();


    /**
     * The -1 default fails the positive check in onCreateView, so the layout's own background is
     * kept.
     */
    @ColorRes
    public int getBackgroundColorRes() {
        return -1;
    }

    @NonNull
    public NotificationListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new NotificationListAdapter();
        }
        return adapter;
    }

    /**
     * Subclasses may supply another layout. onViewCreated looks up its views by id and skips any
     * view it does not find.
     */
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.nc_fragment_blocked_notification;
    }

    @Override
    public View onCreateView (@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutResId(), container, false);

        final int bgColorId = getBackgroundColorRes();
        if (bgColorId > 0) {
            View root = view.findViewById(R.id.nc_app_chooser_root);
            if (root != null) {
                root.setBackgroundColor(getContext().getResources().getColor(bgColorId));
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onPause() {
        super.onPause();
        PermissionHelper.getInstance().removeStateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on every resume so the list reflects changes made while paused, then listens
        // for further changes until onPause.
        onToggle(false);
        PermissionHelper.getInstance().addStateListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any of these lookups can return null with a different layout, so each use below is
        // null-checked.
        final RecyclerView rvApps = view.findViewById(R.id.nc_blocked_notification_rv);
        final View backBtn = view.findViewById(R.id.nc_back_btn);
        final View settingsBtn = view.findViewById(R.id.nc_setting_btn);
        final View cleanAllBtn = view.findViewById(R.id.nc_blocked_notification_clean_all_btn);
        final View cleanAllText = view.findViewById(R.id.nc_blocked_notification_clean_all_txt);
        final View emptyView = view.findViewById(R.id.nc_blocked_notification_empty);

        cleanAllButtonRef = new WeakReference<>(cleanAllBtn);
        cleanAllTextRef = new WeakReference<>(cleanAllText);

        emptyViewRef = new WeakReference<>(emptyView);
        if (cleanAllBtn != null) {
            cleanAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count sent is the size of the list as last built, or 0 if no list was
                    // built yet; it is read before the flush, whose rebuild on the worker thread
                    // would otherwise race it to an empty list.
                    final NotificationActionListener listener = (listenerRef == null ? null : listenerRef.get());
                    if (listener != null) {
                        if (blockedItems == null) {
                            listener.onCleanAllClicked(0);
                        } else {
                            listener.onCleanAllClicked(blockedItems.size());
                        }
                    }
                    PermissionHelper.getInstance().flushNotifications();
                }
            });
        }

        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NotificationActionListener listener = (listenerRef == null ? null : listenerRef.get());
                    if (listener != null) {
                        listener.onBackClicked();
                    }
                }
            });
        }

        if (settingsBtn != null) {
            settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NotificationActionListener listener = (listenerRef == null ? null : listenerRef.get());
                    if (listener != null) {
                        listener.onSettingsClicked();
                    }
                }
            });
        }

        // updateViews is called only when the list view exists. Otherwise the empty and clean-all
        // views keep their layout visibility until the first rebuild arrives.
        if (rvApps != null) {
            rvApps.setAdapter(getAdapter());
            rvApps.setLayoutManager(new LinearLayoutManager(LauncherApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));

            updateViews();
        }
    }

    /**
     * The state argument is ignored and the whole list is always rebuilt. Example: a bucket with
     * three notifications, one of them null, adds two items that share the app's icon. A bucket
     * whose notification list is null or empty adds none.
     */
    @Override
    public void onToggle(final boolean state) {
        LauncherApplication.getWorkerHandler().post(new Runnable() {

            @Override
            public void run() {
                final SparseArray<AppCacheInfo> buckets = PermissionHelper.getInstance().getBuckets();
                final List<AppItem3> items = new ArrayList<>();
                if (buckets != null && buckets.size() > 0) {
                    AppCacheInfo item;
                    List<NotificationInfo> subItems;
                    String pkg;
                    Drawable icon;
                    for (int i=0; i<buckets.size(); ++i) {
                        item = buckets.get(buckets.keyAt(i));
                        if ( item != null) {
                            subItems = item.getNotifications();
                            if (subItems != null && subItems.size() > 0) {
                                pkg = item.getPackageName();

                                icon = null;
                                // A failed icon lookup, such as for a package that is no longer
                                // installed, leaves icon null for that app's items and the rebuild
                                // goes on.
                                try {
                                    icon = LauncherApplication.getAppContext().getPackageManager().getApplicationIcon(pkg);
                                } catch (Exception e) {
                                }

                                for (NotificationInfo info : subItems) {
                                    if (info == null) continue;

                                    final AppJunkItem itemToAdd = new AppJunkItem();
                                    itemToAdd.icon = icon;
                                    itemToAdd.content = info.content;
                                    itemToAdd.title = info.title;
                                    itemToAdd.postTime = info.postTime;
                                    itemToAdd.contentIntent = info.contentIntent;
                                    itemToAdd.largeIcon = info.largeIcon;

                                    items.add(itemToAdd);
                                }
                            }
                        }
                    }
                }

                // The list is handed over only after it is complete, and it is assigned on the
                // main thread, where the click handlers read it.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        blockedItems = items;
                        updateViews();
                    }
                });
            }
        });
    }

    /**
     * 设置事件监听器。
     * @param listener 事件监听器，允许为 null。
     */
    public void setListener(@Nullable final NotificationActionListener listener) {
        // A null listener is wrapped too; listenerRef then yields null and clicks notify no one.
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Defaults to false; the settings click handler is still attached whenever the layout has that
     * view.
     */
    public boolean hasSettingsButton() {
        return false;
    }

    /**
     * Picks visibilities from the current list at once, posts the view changes to the main thread,
     * and passes the list, which may be null, straight to the adapter. Example: a null or empty
     * list shows the empty view and hides both clean-all views, while a list with one item does
     * the reverse.
     */
    public void updateViews() {
        final int emptyVisibility, cleanAllVisibility;
        if (blockedItems == null || blockedItems.size() == 0) {
            emptyVisibility = View.VISIBLE;
            cleanAllVisibility = View.GONE;
        } else {
            emptyVisibility = View.GONE;
            cleanAllVisibility = View.VISIBLE;
        }

        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ViewVisibility.setVisibility(emptyViewRef, emptyVisibility);
                ViewVisibility.setVisibility(cleanAllTextRef, cleanAllVisibility);
                ViewVisibility.setVisibility(cleanAllButtonRef, cleanAllVisibility);
            }
        });

        getAdapter().setItems(blockedItems);
    }



    /**
     * 事件监听接口。
     */
    public interface NotificationActionListener {
        /**
         * 当点击清理按钮时触发。
         * @param cleanCount 实际点击时的清理项数量。
         */
        void onCleanAllClicked(int cleanCount);

        /**
         * 当点击返回按钮时触发。
         */
        void onBackClicked();

        /**
         * 当点击设置按钮时触发。
         */
        void onSettingsClicked();
    }
}

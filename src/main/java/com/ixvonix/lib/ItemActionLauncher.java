package com.ixvonix.lib;

import android.app.AlertDialog;
import android.view.View;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.List;

/** Opens pickers over the launcher's items. */
public class ItemActionLauncher {

    private static ItemActionLauncher sInstance;

    public static synchronized ItemActionLauncher getInstance() {
        if (sInstance == null) {
            sInstance = new ItemActionLauncher();
        }
        return sInstance;
    }

    /**
     * A list of the items with a check box each (checked as each item says). On OK the listener's
     * onClick gets a view whose tag is the list of the checked items; cancel tells it nothing.
     * source names the caller for analytics.
     */
    public AlertDialog showAppSelector(Launcher launcher, final View.OnClickListener listener,
            final List<SortableItem> items, boolean singleChoice, CharSequence title, String source) {
        CharSequence[] labels = new CharSequence[items.size()];
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getItem().title;
            checked[i] = items.get(i).selected;
        }
        final View resultView = new View(launcher);
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher).setTitle(title);
        if (singleChoice) {
            int initial = -1;
            for (int i = 0; i < checked.length; i++) {
                if (checked[i] && initial < 0) {
                    initial = i;
                } else {
                    checked[i] = false;
                }
            }
            builder.setSingleChoiceItems(labels, initial, (dialog, which) -> {
                for (int i = 0; i < checked.length; i++) {
                    checked[i] = i == which;
                }
            });
        } else {
            builder.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        }
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            List<ItemInfo> result = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    result.add(items.get(i).getItem());
                }
            }
            resultView.setTag(result);
            listener.onClick(resultView);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        EventTracker.logEvent(launcher, "app_selector", "show", source, null);
        return builder.show();
    }
}

/*
 * Hosts a settings screen that lists apps in a RecyclerView under a title and a master on/off
 * switch, and passes switch changes to an AppChooserListener. The switch starts from
 * PermissionHelper's enabled state. Turning the switch on reveals the title and the list, but they
 * are hidden only when the disable button in the turn-off confirmation dialog is pressed. Views,
 * the dialog and the listener are held through weak references, so every use calls get() and skips
 * the step when it returns null. Subclasses supply the title and description and may replace the
 * layout, background colour or adapter; callers fill items and can use orderByEnabled to put
 * unlisted apps before listed ones.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AppChooserFragment extends Fragment {

    /**
     * Callbacks for the master switch and the confirm dialog. onSwitchClicked follows a user tap
     * only, while onSwitchToggled also follows any setChecked call that actually changes the
     * state.
     */
    public static interface AppChooserListener {

        void onSwitchClicked(boolean toChecked);

        void onSwitchToggled(boolean toChecked);

        void onTurnOffConfirmed();

        void onTurnOffCancelled();

    }

    /**
     * Source list for the adapter. Only refreshAdapterData pushes it to the adapter, so changes
     * made after onViewCreated need another call before they show.
     */
    @Nullable
    public List<AppItem3> items;

    @Nullable
    public BitmapListAdapter adapter = null;
    @Nullable
    public WeakReference<Dialog> confirmDialog = null;
    @Nullable
    public WeakReference<Switch> masterSwitch = null;
    @Nullable
    public WeakReference<View> recyclerView = null;
    @Nullable
    public WeakReference<View> titleView = null;
    @Nullable
    public WeakReference<TextView> masterSwitchText = null;
    @Nullable
    public WeakReference<AppChooserListener> listener = null;

    @NonNull
    public abstract String getTitle();
    @NonNull
    public abstract String getDescription();

    /**
     * Defaults to false; a subclass overrides it to report a visible master switch.
     */
    public boolean isMasterSwitchVisible() {
        return false;
    }

    public void refreshAdapterData() {
        getAdapter().setItems(items);
    }

    public void dismissConfirmDialog() {
        // The reference is cleared only when the dialog is still alive. If the dialog was already
        // collected, the stale reference stays, but get() keeps returning null, so repeated calls
        // are harmless.
        Dialog dialog = confirmDialog == null ? null : confirmDialog.get();
        if (dialog != null) {
            dialog.dismiss();
            confirmDialog = null;
        }
    }

    @NonNull
    public BitmapListAdapter getAdapter() {
        // Created lazily once and then reused, so onViewCreated and refreshAdapterData work on the
        // same adapter. Assigning adapter before the view is created substitutes a different one.
        if (adapter == null) {
            adapter = new CheckableAppsAdapter();
        }
        return adapter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        int backgroundColor = getBackgroundColorRes();
        // getBackgroundColorRes returns -1 by default, so the root keeps its layout background
        // unless a subclass returns a real colour resource id, and those ids are positive.
        if (backgroundColor > 0) {
            View rootView = view.findViewById(R.id.nc_app_chooser_root);
            if (rootView != null) {
                rootView.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super.onDestroyView keeps the dialog, which is built from this
        // fragment's context, from staying on screen after the fragment's views are gone.
        dismissConfirmDialog();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause asks PermissionHelper to schedule a save of its state, so toggles made on
        // this screen are persisted when the user leaves it.
        PermissionHelper.getInstance().scheduleSave();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.nc_rv_title);

        RecyclerView rv = view.findViewById(R.id.nc_setting_app_chooser_rv);

        TextView masterSwitchTxt = view.findViewById(R.id.nc_setting_master_switch_txt);
        final Switch masterSwitch = view.findViewById(R.id.nc_setting_master_switch);

        this.masterSwitchText = new WeakReference<>(masterSwitchTxt);
        // The label follows PermissionHelper.isEnabled(), not the switch's own checked state.
        updateMasterSwitchText();
        if (rv != null) {
            recyclerView = new WeakReference<View>(rv);
            // The adapter is attached and filled only when the layout contains the list. A layout
            // without the list leaves recyclerView null and still wires up the switch.
            rv.setAdapter(getAdapter());
            rv.setLayoutManager(new LinearLayoutManager(LauncherApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
            refreshAdapterData();
        }
        if (title != null) {
            titleView = new WeakReference<>(title);
        }
        if (masterSwitch != null) {
            boolean switchCheckState = PermissionHelper.getInstance().isEnabled();
            // The state is set before any listener is attached, so the initial value triggers no
            // callbacks.
            masterSwitch.setChecked(switchCheckState);
            masterSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppChooserListener appChooserListener = listener == null ? null : listener.get();
                    if (appChooserListener != null) {
                        // For a user tap the switch toggles before click listeners run, so
                        // isChecked() already holds the new state here and onSwitchToggled has
                        // already fired.
                        appChooserListener.onSwitchClicked(masterSwitch.isChecked());
                    }
                }
            });
            masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppChooserListener appChooserListener = listener == null ? null : listener.get();
                    if (appChooserListener != null) {
                        appChooserListener.onSwitchToggled(isChecked);
                    }

                    // Turning the switch on reveals the title and the list. Turning it off leaves
                    // them visible, because only the confirm dialog's disable button hides them.
                    updateMasterSwitchText();
                    if (isChecked) {
                        setViewsVisibility(true);
                    }
                }
            });
            // CompoundButton notifies only on a real change. After the earlier setChecked with the
            // same value, this call fires onSwitchToggled only if isEnabled() changed in between.
            masterSwitch.setChecked(PermissionHelper.getInstance().isEnabled());
        }
        // The switch is wrapped even when the layout has none; the dialog's keep-it-on handler
        // then gets null and skips re-checking it.
        this.masterSwitch = new WeakReference<Switch>(masterSwitch);
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.nc_fragment_app_chooser;
    }

    @ColorRes
    public int getBackgroundColorRes() {
        return -1;
    }

    public void setListener(@Nullable AppChooserListener listener) {
        // Held weakly, so the caller must keep its own strong reference or the callbacks stop
        // silently once the listener is collected. Passing null clears the listener in the same
        // way.
        this.listener = new WeakReference<AppChooserListener>(listener);
    }

    private void updateMasterSwitchText() {
        TextView text = masterSwitchText == null ? null : masterSwitchText.get();
        if (text == null) {
            return;
        }

        boolean switchCheckState = PermissionHelper.getInstance().isEnabled();
        int textId = switchCheckState ? R.string.nc_setting_master_switch_on : R.string.nc_setting_master_switch_off;
        text.setText(textId);
    }

    private void setViewsVisibility(boolean checked) {
        final int visibility;
        if (checked) {
            visibility = View.VISIBLE;
        } else {
            // INVISIBLE rather than GONE keeps the space of the title and the list reserved in the
            // layout.
            visibility = View.INVISIBLE;
        }

        ViewVisibility.setVisibility(this.titleView, visibility);
        ViewVisibility.setVisibility(this.recyclerView, visibility);
    }

    public void showTurnOffConfirmDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so a back press or a tap outside does not close it; only
        // the two buttons below dismiss it.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.nc_confirm_turn_off_dialog);

        Resources resources = getContext().getResources();
        String urgency = resources.getString(R.string.nc_confirm_remove_turn_off_num_cleaned);
        // The highlighted phrase is a separate string passed as the message's format argument, so
        // its position is found afterwards by searching the formatted text.
        String msg = resources.getString(R.string.nc_confirm_remove_turn_off, urgency);
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(resources.getColor(R.color.nc_confirm_remove_turn_off_num_cleaned_txt_color));

        TextView messageTxt = dialog.findViewById(R.id.nc_confirm_off_msg);
        View keepItOn = dialog.findViewById(R.id.nc_confirm_off_keep_it_on_btn);
        View disabled = dialog.findViewById(R.id.nc_confirm_off_disabled_btn);

        // Highlight the inserted part of the message
        int start = msg.indexOf(urgency);
        // indexOf finds the first occurrence, so if the surrounding message contains the phrase
        // earlier, that earlier copy is the one coloured.
        spannableString.setSpan(foregroundColorSpan, start, start + urgency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTxt.setText(spannableString);

        if (keepItOn != null) {
            keepItOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Switch switchView = masterSwitch == null ? null : masterSwitch.get();
                    if (switchView != null) {
                        // If the switch had been unchecked, re-checking it fires
                        // onSwitchToggled(true) and reveals the views. This happens before the
                        // dialog closes and onTurnOffCancelled follows.
                        switchView.setChecked(true);
                    }
                    dismissConfirmDialog();

                    AppChooserListener cancelled = listener == null ? null : listener.get();
                    if (cancelled != null) {
                        cancelled.onTurnOffCancelled();
                    }
                }
            });
        }

        if (disabled != null) {
            disabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    // The dialog is dismissed and the views are hidden before the listener is
                    // told; the switch is left in whatever state it has.
                    setViewsVisibility(false);

                    AppChooserListener turnedOff = listener == null ? null : listener.get();
                    if (turnedOff != null) {
                        turnedOff.onTurnOffConfirmed();
                    }
                }
            });
        }

        dialog.show();
        // Stored after show(). Button clicks run later on the main thread, so their
        // dismissConfirmDialog calls find this reference.
        confirmDialog = new WeakReference<Dialog>(dialog);
    }

    @NonNull
    public List<AppItem3> orderByEnabled(@Nullable List<AppItem3> orderedItems) {
        // Always returns a new list. The input is read but never reordered, and null entries are
        // dropped.
        List<AppItem3> ordered = new ArrayList<>();

        if (orderedItems == null || orderedItems.size() == 0) {
            return ordered;
        }

        List<AppItem3> enabled = new ArrayList<>();
        List<AppItem3> disabled = new ArrayList<>();

        PermissionHelper helper = PermissionHelper.getInstance();
        for (AppItem3 item : orderedItems) {
            if (item == null) {
                continue;
            }

            // Items are split by PermissionHelper.isAppListed on the package name, then each half
            // is sorted by name. For example, listed B with unlisted a and A gives [A, a, B].
            boolean enable = helper.isAppListed(item.getPackageName());
            if (enable) {
                enabled.add(item);
            } else {
                disabled.add(item);
            }
        }

        sortItems(enabled);
        sortItems(disabled);

        // Unlisted apps come first, listed apps after them
        ordered.addAll(disabled);
        ordered.addAll(enabled);

        return ordered;
    }

    private void sortItems() {
        if (items == null) {
            return;
        }

        Collections.sort(items, new Comparator<AppItem3>() {
            @Override
            public int compare(AppItem3 firstApp, AppItem3 secondApp) {

                if (firstApp == null || TextUtils.isEmpty(firstApp.getName())) {
                    return 1;
                }

                return firstApp.getName().compareTo(secondApp.getName());
            }
        });
    }

    /**
     * A null or empty-named item compares as greater and drifts to the end. Other names use
     * String.compareTo, which is case-sensitive, so "Z" sorts before "a".
     */
    private void sortItems(@Nullable List<AppItem3> items) {
        if (items == null) {
            return;
        }

        Collections.sort(items, new Comparator<AppItem3>() {
            @Override
            public int compare(AppItem3 firstApp, AppItem3 secondApp) {

                boolean firstEmpty = firstApp == null || TextUtils.isEmpty(firstApp.getName());
                boolean secondEmpty = secondApp == null || TextUtils.isEmpty(secondApp.getName());
                if (firstEmpty || secondEmpty) {
                    // Two unnamed items compare equal, which keeps the comparator consistent.
                    // Collections.sort is stable, so such items keep their input order at the end.
                    return firstEmpty == secondEmpty ? 0 : (firstEmpty ? 1 : -1);
                }

                return firstApp.getName().compareTo(secondApp.getName());
            }
        });
    }

}

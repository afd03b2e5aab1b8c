/*
 * A headless framework Fragment, added to an Activity under a fixed tag, relays that Activity's
 * lifecycle. Create, start and resume also go to an optional FragmentCallbacks. Every lifecycle
 * event is passed to the Activity's lifecycle when the Activity provides one. injectIfNeeded adds
 * at most one such fragment per FragmentManager and runs the add at once, so getReportFragment
 * finds it right after. onDestroy clears the callback.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LifecycleRegistry;

import androidx.lifecycle.Lifecycle;

import androidx.annotation.RestrictTo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class LifecycleReportFragment extends Fragment {

    public static final String REPORT_FRAGMENT_TAG = "androidx.lifecycle"
            + ".LifecycleDispatcher.report_fragment_tag";

    public FragmentCallbacks callback;

    /**
     * LegacyLifecycleOwner is checked first. A LifecycleHolder whose lifecycle is not a
     * LifecycleRegistry receives nothing, and any other activity is ignored.
     */
    private void addLifecycleObserver(
            Lifecycle.LifecycleEvent event) {
        Activity activity = getActivity();
        if (activity instanceof LegacyLifecycleOwner) {
            LegacyLifecycleOwner lifecycleOwner = (LegacyLifecycleOwner) activity;
            lifecycleOwner.getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleHolder) {
            Lifecycle lifecycle = ((LifecycleHolder) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    private void dispatchCreate(FragmentCallbacks holder) {
        if (holder != null) {
            holder.onCreate();
        }
    }

    private void dispatchResume(FragmentCallbacks holder) {
        if (holder != null) {
            holder.onResume();
        }
    }

    private void dispatchStart(FragmentCallbacks holder) {
        if (holder != null) {
            holder.onStart();
        }
    }

    public LifecycleReportFragment() {
    }

    /**
     * Returns null if injectIfNeeded has not run for this activity.
     */
    public static LifecycleReportFragment getReportFragment(Activity activity) {
        return (LifecycleReportFragment) activity.getFragmentManager()
                .findFragmentByTag(REPORT_FRAGMENT_TAG);
    }

    public void setCallback(FragmentCallbacks cb) {
        callback = cb;
    }

    public static void injectIfNeeded(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup keeps repeated calls from adding duplicate fragments.
        if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(),
                    REPORT_FRAGMENT_TAG).commit();
            // Running pending transactions makes the add synchronous, so a lookup by tag succeeds
            // right after this call.
            manager.executePendingTransactions();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For create, start and resume, the callback runs before the lifecycle event is
        // dispatched.
        dispatchCreate(callback);
        addLifecycleObserver(Lifecycle.LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addLifecycleObserver(Lifecycle.LifecycleEvent.ON_DESTROY);
        // Pause, stop and destroy never reach the callback, and it is dropped here so the fragment
        // no longer holds it.
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        addLifecycleObserver(Lifecycle.LifecycleEvent.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume(callback);
        addLifecycleObserver(Lifecycle.LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchStart(callback);
        addLifecycleObserver(Lifecycle.LifecycleEvent.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        addLifecycleObserver(Lifecycle.LifecycleEvent.ON_STOP);
    }

    public interface FragmentCallbacks {
        void onCreate();

        void onResume();

        void onStart();
    }
}

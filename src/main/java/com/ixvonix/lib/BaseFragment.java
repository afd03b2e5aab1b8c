package com.ixvonix.lib;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.launcher3.LauncherApplication;

/**
 * Base of the app's fragments: the page name analytics uses, whether the fragment handles back
 * itself, and a hook run once its view exists.
 */
public class BaseFragment extends Fragment {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** True when the fragment handled back itself, so the activity does not go back. */
    public boolean consumesBackPress() {
        return false;
    }

    /** Its host has just put the page on screen: reports the page view under its page name. */
    public void onPageShown() {
        EventTracker.logEvent(LauncherApplication.getInstance(), getPageName(), "", "show", new Bundle());
    }

    /** Binds the fragment's views; subclasses call it from onViewCreated. */
    public void setupViews() {
    }
}

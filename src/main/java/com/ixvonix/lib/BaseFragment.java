package com.ixvonix.lib;

import androidx.fragment.app.Fragment;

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

    /** Binds the fragment's views; subclasses call it from onViewCreated. */
    public void setupViews() {
    }
}

package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.Launcher;

/**
 * The host of the first-run (landing) pages. Its pages ask it to move on when they are done.
 */
public interface LandingFlowController {

    /** Shows the first page of the flow. */
    void showWelcomePage();

    /** Moves on from the current page to whatever comes next. */
    void navigateNext();

    /** Leaves the flow for the home screen, opened at the given target. */
    void navigateTo(@NonNull Launcher.PageTarget target);

    /** The page name of the page now shown, or null when none is. */
    @Nullable
    String getCurrentPageName();

    /** A page that runs by itself (such as the theme preload) has finished: the flow moves on. */
    default void onStepFinished(@NonNull Launcher.LandingStep step) {
        navigateNext();
    }
}

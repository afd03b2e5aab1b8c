/*
 * Declares the abstract fragment manager API: back stack queries and pops, fragment lookup, saving
 * fragments through a Bundle, and lifecycle and back stack listeners. The base class itself holds
 * only the fragment factory and a static debug switch. getFragmentFactory falls back to
 * DEFAULT_FACTORY on first read, so every manager without its own factory uses the one shared
 * instance.
 */
package com.ixvonix.lib;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManager2 {
    public static final int DEFAULT_MODE = 1;
    /**
     * One instance shared by every manager that never had a factory set.
     */
    public static final FragmentFactory2 DEFAULT_FACTORY = new FragmentFactory2();
    public FragmentFactory2 fragmentFactory = null;

    /**
     * Each entry exposes its title both as a string resource id and as nullable text; getName may
     * return null.
     */
    public interface BackStackEntry {
        @StringRes
        int getBreadCrumbShortTitleRes();

        @StringRes
        int getBreadCrumbTitleRes();

        @Nullable
        CharSequence getBreadCrumbShortTitle();

        @Nullable
        CharSequence getBreadCrumbTitle();

        int getId();

        @Nullable
        String getName();
    }

    /**
     * Writes a static field of FragmentManagerImpl2, so the setting applies to every manager at
     * once, not just this instance.
     */
    public static void setDebugEnabled(boolean z) {
        FragmentManagerImpl2.debugEnabled = z;
    }

    public void setFragmentFactory(@NonNull FragmentFactory2 factory) {
        this.fragmentFactory = factory;
    }

    /**
     * The fallback is stored in fragmentFactory, so later reads return the same object; a later
     * setFragmentFactory call still replaces it.
     */
    @NonNull
    public FragmentFactory2 getFragmentFactory() {
        if (this.fragmentFactory == null) {
            this.fragmentFactory = DEFAULT_FACTORY;
        }
        return this.fragmentFactory;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Deprecated
    @NonNull
    public FragmentTransaction2 beginTransactionLegacy() {
        return beginTransaction();
    }

    /**
     * Every callback has an empty body, so a subclass overrides just the events it needs and the
     * rest do nothing.
     */
    public static abstract class FragmentLifecycleCallbacks {
        public void onFragmentActivityCreated(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @Nullable Bundle bundle) {
        }

        public void onFragmentAttached(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @NonNull Context context) {
        }

        public void onFragmentCreated(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @Nullable Bundle bundle) {
        }

        public void onFragmentDestroyed(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }

        public void onFragmentDetached(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }

        public void onFragmentPaused(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }

        public void onFragmentPreAttached(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @NonNull Context context) {
        }

        public void onFragmentPreCreated(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @Nullable Bundle bundle) {
        }

        public void onFragmentResumed(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }

        public void onFragmentSaveInstanceState(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @NonNull Bundle bundle) {
        }

        public void onFragmentStarted(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }

        public void onFragmentStopped(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }

        public void onFragmentViewCreated(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment, @NonNull View view, @Nullable Bundle bundle) {
        }

        public void onFragmentViewDestroyed(@NonNull FragmentManager2 fragmentManager2, @NonNull Fragment fragment) {
        }
    }

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    public abstract void unregisterFragmentLifecycleCallbacks(@NonNull FragmentLifecycleCallbacks fragmentLifecycleCallbacks);

    @NonNull
    public abstract FragmentTransaction2 beginTransaction();

    public abstract void addOnBackStackChangedListener(@NonNull OnBackStackChangedListener onBackStackChangedListener);

    public abstract void dump(@NonNull String str, @Nullable FileDescriptor fileDescriptor, @NonNull PrintWriter printWriter, @Nullable String[] strArr);

    public abstract boolean executePendingTransactions();

    @Nullable
    public abstract Fragment findFragmentById(@IdRes int i);

    @Nullable
    public abstract Fragment findFragmentByTag(@Nullable String str);

    @NonNull
    public abstract BackStackEntry getBackStackEntryAt(int i);

    public abstract int getBackStackEntryCount();

    @Nullable
    public abstract Fragment getFragment(@NonNull Bundle bundle, @NonNull String str);

    @NonNull
    public abstract List<Fragment> getFragments();

    @Nullable
    public abstract Fragment getPrimaryNavigationFragment();

    public abstract boolean isDestroyed();

    public abstract boolean isStateSaved();

    public abstract void noteStateNotSaved();

    public abstract void popBackStack(int i, int i2);

    public abstract void popBackStack(@Nullable String str, int i);

    public abstract boolean popBackStackImmediate();

    public abstract boolean popBackStackImmediate(int i, int i2);

    public abstract boolean popBackStackImmediate(@Nullable String str, int i);

    public abstract void putFragment(@NonNull Bundle bundle, @NonNull String str, @NonNull Fragment fragment);

    public abstract void registerFragmentLifecycleCallbacks(@NonNull FragmentLifecycleCallbacks fragmentLifecycleCallbacks, boolean z);

    public abstract void removeOnBackStackChangedListener(@NonNull OnBackStackChangedListener onBackStackChangedListener);

    @Nullable
    public abstract Fragment.SavedState saveFragmentInstanceState(@NonNull Fragment fragment);
}

package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

/**
 * Helper for accessing features in {@link AccessibilityManager}.
 */
public final class AccessibilityCompat {

    /**
     * Listener for changes of the accessibility state (enabled or disabled).
     *
     * @deprecated
     */
    @Deprecated
    public interface AccessibilityStateListener {
        /**
         * Called when accessibility state is changed.
         *
         * @param enabled Whether accessibility is enabled.
         */
        @Deprecated
        void onAccessibilityStateChanged(boolean enabled);
    }

    /**
     * Listener for touch exploration state changes.
     */
    public interface TouchExplorationListener {
        /**
         * Called when the touch exploration state changes.
         *
         * @param enabled {@code true} if touch exploration is enabled, {@code false} otherwise
         */
        void onTouchExplorationStateChanged(boolean enabled);
    }

    /**
     * Abstract base for {@link AccessibilityStateListener} implementations.
     *
     * @deprecated
     */
    @Deprecated
    public static abstract class AccessibilityStateAdapter implements AccessibilityStateListener {
    }

    /**
     * Returns the list of accessibility services that are enabled.
     *
     * @deprecated
     */
    @Deprecated
    public static List<AccessibilityServiceInfo> getEnabledServices(AccessibilityManager accessibilityManager, int feedbackType) {
        return accessibilityManager.getEnabledAccessibilityServiceList(feedbackType);
    }

    /**
     * Returns the list of accessibility services that are installed in the system.
     *
     * @deprecated
     */
    @Deprecated
    public static List<AccessibilityServiceInfo> getInstalledServices(AccessibilityManager accessibilityManager) {
        return accessibilityManager.getInstalledAccessibilityServiceList();
    }

    /**
     * Returns if touch exploration is enabled.
     */
    @Deprecated
    public static boolean isTouchExplorationEnabled(AccessibilityManager accessibilityManager) {
        return accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Register a {@link AccessibilityStateListener}.
     *
     * @return true if listener is successfully registered.
     * @deprecated
     */
    @Deprecated
    public static boolean addStateListener(AccessibilityManager accessibilityManager, AccessibilityStateListener listener) {
        // A null listener is rejected before the manager is touched.
        if (listener == null) {
            return false;
        }
        // A new wrapper is built on each call. Removal still works because wrappers compare by the
        // listener they wrap.
        return accessibilityManager
                .addAccessibilityStateChangeListener(new AccessibilityStateListenerWrapper(listener));
    }

    /**
     * Remove a registered {@link AccessibilityStateListener}.
     *
     * @return true if the listener is successfully removed.
     * @deprecated
     */
    @Deprecated
    public static boolean removeStateListener(AccessibilityManager accessibilityManager, AccessibilityStateListener listener) {
        if (listener == null) {
            return false;
        }
        // The wrapper built here is a different object from the one registered. The manager
        // matches it through equals and hashCode, which delegate to the wrapped listener.
        return accessibilityManager
                .removeAccessibilityStateChangeListener(new AccessibilityStateListenerWrapper(listener));
    }

    /**
     * Registers a touch exploration state change listener.
     *
     * @return true if listener is successfully registered.
     */
    public static boolean addTouchExplorationListener(
            AccessibilityManager accessibilityManager, TouchExplorationListener listener) {
        // Touch exploration listeners exist only from API 19. Older versions always report false
        // and register nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            if (listener == null) {
                return false;
            }
            return accessibilityManager.addTouchExplorationStateChangeListener(
                    new TouchExplorationListenerWrapper(listener));
        }
        return false;
    }

    /**
     * Unregisters a touch exploration state change listener.
     *
     * @return true if the listener is successfully removed.
     */
    public static boolean removeTouchExplorationListener(
            AccessibilityManager accessibilityManager, TouchExplorationListener listener) {
        // Below API 19 nothing was registered, so there is nothing to remove.
        if (Build.VERSION.SDK_INT >= 19) {
            if (listener == null) {
                return false;
            }
            return accessibilityManager.removeTouchExplorationStateChangeListener(
                    new TouchExplorationListenerWrapper(listener));
        }
        return false;
    }

    /**
     * Adapts the deprecated listener to the platform interface. The wrapped listener must be
     * non-null, since equals, hashCode and callbacks all dereference it.
     */
    public static class AccessibilityStateListenerWrapper
            implements AccessibilityManager.AccessibilityStateChangeListener {
        public AccessibilityStateListener listener;

        public AccessibilityStateListenerWrapper(@NonNull AccessibilityStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAccessibilityStateChanged(boolean enabled) {
            listener.onAccessibilityStateChanged(enabled);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AccessibilityStateListenerWrapper)) {
                return false;
            }

            AccessibilityStateListenerWrapper that
                    = (AccessibilityStateListenerWrapper) o;

            // Two wrappers are equal when they wrap equal listeners. This lets a freshly built
            // wrapper remove the registered one.
            return listener.equals(that.listener);
        }

        @Override
        public int hashCode() {
            // Must stay consistent with equals, so the hash comes from the wrapped listener only.
            return listener.hashCode();
        }
    }

    /**
     * Only built on API 19 and above, as guarded in the add and remove methods.
     */
    @RequiresApi(19)
    public static final class TouchExplorationListenerWrapper
            implements AccessibilityManager.TouchExplorationStateChangeListener {
        public final TouchExplorationListener listener;

        /**
         * The listener must be non-null, because equals and hashCode call through it.
         */
        public TouchExplorationListenerWrapper(@NonNull TouchExplorationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTouchExplorationStateChanged(boolean enabled) {
            listener.onTouchExplorationStateChanged(enabled);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TouchExplorationListenerWrapper)) {
                return false;
            }

            final TouchExplorationListenerWrapper that = (TouchExplorationListenerWrapper) o;

            // Equality follows the wrapped listener, so add and remove can each build their own
            // wrapper.
            return listener.equals(that.listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

}

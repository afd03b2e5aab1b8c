/*
 * Bridges the platform accessibility node provider API to overridable hooks that work with
 * AccessibilityNodeInfoWrapper. The no-argument constructor builds a provider that fits the
 * running SDK level. Each provider method forwards to the matching hook on its host delegate, then
 * unwraps the returned wrappers into platform AccessibilityNodeInfo objects. Subclasses override
 * the hooks whose names end in 2. Left as they are, those hooks report no node, no match, no focus
 * and no handled action.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityDelegate {
    public static final int UNDEFINED_ID = -1;
    /**
     * Holds the platform provider built for this delegate. When the no-argument constructor runs
     * below API 16, it is null.
     */
    public final Object provider;

    public AccessibilityDelegate() {
        // API 19 and up gets the subclass that also answers focus queries, API 16 to 18 get the
        // base provider, and earlier levels get none.
        if (Build.VERSION.SDK_INT >= 19) {
            provider = new AccessibilityNodeProviderApi19(this);
        } else if (Build.VERSION.SDK_INT >= 16) {
            provider = new AccessibilityNodeProviderApi16(this);
        } else {
            provider = null;
        }
    }

    /**
     * Uses the given object as the provider without checking its type, and it may be null.
     */
    public AccessibilityDelegate(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }

    /**
     * Returns null by default, so the provider reports no node for any virtual view id.
     */
    @Nullable public AccessibilityNodeInfoWrapper createAccessibilityNodeInfo2(int virtualViewId) {
        return null;
    }

    @Nullable
    public List<AccessibilityNodeInfoWrapper> findAccessibilityNodeInfosByText2(String text,
                                                                              int virtualViewId) {
        return null;
    }

    public boolean performAction2(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    @Nullable public AccessibilityNodeInfoWrapper findFocus2(int focus) {
        return null;
    }

    @RequiresApi(16)
    public static class AccessibilityNodeProviderApi16 extends AccessibilityNodeProvider {

        public final AccessibilityDelegate host;

        public AccessibilityNodeProviderApi16(AccessibilityDelegate host) {
            this.host = host;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            // A null wrapper from the host becomes a null node; otherwise the wrapped platform
            // node is returned.
            AccessibilityNodeInfoWrapper compat =
                    host.createAccessibilityNodeInfo2(virtualViewId);
            return compat == null ? null : compat.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text,
                                                                            int virtualViewId) {
            List<AccessibilityNodeInfoWrapper> compatInfos =
                    host.findAccessibilityNodeInfosByText2(text, virtualViewId);
            if (compatInfos == null) {
                return null;
            }
            // Copies the nodes in the host's order and unwraps each element, so a null element in
            // the host's list would throw NullPointerException here.
            List<AccessibilityNodeInfo> nodeInfos = new ArrayList<>();
            final int infoCount = compatInfos.size();
            for (int i = 0; i < infoCount; i++) {
                nodeInfos.add(compatInfos.get(i).unwrap());
            }
            return nodeInfos;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            // Passes the call straight to the host, whose default hook returns false, meaning the
            // action was not handled.
            return host.performAction2(virtualViewId, action, arguments);
        }

    }

    @RequiresApi(19)
    public static class AccessibilityNodeProviderApi19 extends AccessibilityNodeProviderApi16 {

        public AccessibilityNodeProviderApi19(AccessibilityDelegate host) {
            super(host);
        }

        /**
         * This override is available only from API 19, so only the Api19 provider forwards focus
         * lookups; the focus argument reaches the host unchanged.
         */
        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            AccessibilityNodeInfoWrapper compat = host.findFocus2(focus);
            return compat == null ? null : compat.unwrap();
        }

    }
}

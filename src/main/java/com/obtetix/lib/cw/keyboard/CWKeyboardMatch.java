/*
 * Base for keyboard matchers: a subclass decides in identify whether a package belongs to its
 * kind, and match records each accepted, non-empty package name once in a shared candidate list.
 * The next field lets one matcher be linked to another.
 */
package com.obtetix.lib.cw.keyboard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obtetix.lib.cw.utils.CWType;

import java.util.LinkedList;
import java.util.List;

public abstract class CWKeyboardMatch {
    public Context applicationContext;
    /**
     * Access is guarded by synchronizing on the list itself. candidates() hands out this same list
     * rather than a copy, so readers must lock on it too.
     */
    public final List<String> mCandidates = new LinkedList<>();
    public CWKeyboardMatch next;

    public CWKeyboardMatch(Context context) {
        applicationContext = context;
    }

    public abstract CWType type();

    public abstract boolean addCandidate(String packageName);

    public abstract int supportVersion(String packageName);

    public abstract String installedHighestPriorityKeyboard();

    public abstract String notInstalledHighestPriorityKeyboard();

    public abstract boolean identify(String packageName, PackageInfo packageInfo);

    public List<String> candidates() {
        return mCandidates;
    }

    public void clearAllCandidates() {
        synchronized (mCandidates) {
            mCandidates.clear();
        }
    }

    /**
     * An empty or null name returns false without calling identify. A name that is already listed
     * still returns true but is not added a second time.
     */
    public boolean match(String packageName, PackageInfo packageInfo) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean matched = identify(packageName, packageInfo);
        if (matched) {
            synchronized (mCandidates) {
                if (!mCandidates.contains(packageName)) {
                    mCandidates.add(packageName);
                }
            }
        }
        return matched;
    }
}

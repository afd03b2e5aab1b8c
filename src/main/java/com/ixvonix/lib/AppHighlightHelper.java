package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen icons that animate to draw the eye (the lucky box): they register while
 * attached, and are asked to check whether to highlight when the home screen settles.
 */
public final class AppHighlightHelper {

    private static AppHighlightHelper sInstance;

    private final List<GeneralHighlightTarget> mTargets = new ArrayList<>();

    public static synchronized AppHighlightHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppHighlightHelper();
        }
        return sInstance;
    }

    public void addHighlightTarget(GeneralHighlightTarget target) {
        if (!mTargets.contains(target)) {
            mTargets.add(target);
        }
    }

    public void removeHighlightTarget(GeneralHighlightTarget target) {
        mTargets.remove(target);
    }

    /** Every registered icon starts or stops its highlight as fits where it now is. */
    public void checkToHighlight() {
        for (GeneralHighlightTarget target : new ArrayList<>(mTargets)) {
            target.checkToHighlight();
        }
    }

    public interface GeneralHighlightTarget {
        void checkToHighlight();
    }
}

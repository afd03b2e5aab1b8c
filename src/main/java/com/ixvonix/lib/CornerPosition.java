package com.ixvonix.lib;

import android.view.Gravity;

/** The corner of a card image where its tag sits. */
public final class CornerPosition {
    private CornerPosition() {
    }

    public enum Corner {
        TOP_LEFT(Gravity.TOP | Gravity.START),
        TOP_RIGHT(Gravity.TOP | Gravity.END),
        BOTTOM_LEFT(Gravity.BOTTOM | Gravity.START),
        BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.END);

        private final int gravity;

        Corner(int gravity) {
            this.gravity = gravity;
        }

        public int getGravity() {
            return gravity;
        }
    }
}

/*
 * Gives each View one cached ViewState. The static WeakHashMap is created on first use, and a new
 * state is created on a miss. Because the keys are weak, an entry can be dropped once its view is
 * otherwise unreachable.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.motion.utils.ViewState;

import android.view.View;

import java.util.WeakHashMap;

public class ViewStateRegistry {


    public static WeakHashMap<View, ViewState> viewStates;

    /**
     * 获取view状态，没有则创建并缓存
     */
    public static ViewState getViewState(View view) {
        if (viewStates == null) {
            viewStates = new WeakHashMap<View, ViewState>();
        }
        ViewState state = viewStates.get(view);
        if (state == null) {
            state = new ViewState(view);
            viewStates.put(view, state);
        }
        return state;
    }

}

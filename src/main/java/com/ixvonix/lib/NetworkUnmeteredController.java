/*
 * Constraint controller fed by the shared network state tracker. It applies to work requiring an
 * unmetered network and reports that work as constrained while the network is disconnected or
 * metered.
 */
package com.ixvonix.lib;

import androidx.arch.core.executor.TaskExecutor;

import androidx.annotation.NonNull;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

public class NetworkUnmeteredController extends ConstraintController<ConstraintState> {
    public NetworkUnmeteredController(@NonNull final Context context, @NonNull final TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(@NonNull final WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
    }

    @Override
    public boolean isConstrained(@NonNull final ConstraintState state) {
        return !state.isConnected() || state.isMetered();
    }
}

package com.ixvonix.lib;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One step of the first-run flow that ActivityTaskDispatcher runs in order. A step performs its work
 * and completes with its next state: go on at once (Continue), wait until an activity is resumed
 * again (WaitUntilActivityResume), or end the flow (Stop, also the result of a failed step).
 */
public class FlowStep {

    /** What the flow does after a step; FlowLoader's next_step numbers name them. */
    public enum StepState {
        Stop(0), Continue(1), WaitUntilActivityResume(2);

        public final int value;

        StepState(int value) {
            this.value = value;
        }

        /** The state with this number, or null for any other number. */
        @Nullable
        public static StepState fromValue(int value) {
            for (StepState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    /** Told when a step has completed; its result says what comes next. */
    public interface StepListener {
        void onStep(@NonNull FlowStep step);
    }

    @Nullable
    public final String name;
    @NonNull
    private StepState nextState = StepState.Continue;
    @Nullable
    private StepState result;
    @Nullable
    private Activity resumeActivity;

    public FlowStep(@Nullable String name) {
        this.name = name;
    }

    /** The step's work; false when it failed. */
    public boolean perform() {
        return true;
    }

    /** Performs the step and completes it; a failed step stops the flow. */
    public void execute(@Nullable StepListener listener) {
        if (perform()) {
            complete(listener);
        } else {
            result = StepState.Stop;
            if (listener != null) {
                listener.onStep(this);
            }
        }
    }

    /** The step is done: its result is its next state, and the listener hears it. */
    public void complete(@Nullable StepListener listener) {
        result = nextState;
        if (listener != null) {
            listener.onStep(this);
        }
    }

    public void setNextState(@NonNull StepState nextState) {
        this.nextState = nextState;
    }

    /** The state the step completed with; null while it has not. */
    @Nullable
    public StepState getResult() {
        return result;
    }

    /** The activity whose resume the flow waits for after this step. */
    public void setResumeActivity(@Nullable Activity activity) {
        resumeActivity = activity;
    }

    @Nullable
    public Activity getActivity() {
        return resumeActivity;
    }
}

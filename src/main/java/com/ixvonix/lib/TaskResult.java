/*
 * Records a task's start and end times and its outcome, which stays UNKNOWN until it is set.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public class TaskResult {
    public long startTime;
    public long endTime;
    @NonNull
    public Status status = Status.UNKNOWN;

    public enum Status {
        SUCCESS, FAIL, UNKNOWN
    }
}

package com.ixvonix.lib;

/** One arrival at the home screen: how, when, and when the last arrival of that kind was. */
public class LaunchTypeData {
    private final LaunchType launchType;
    private final long currentTime;
    private final long lastLaunchTime;

    public LaunchTypeData(LaunchType launchType, long currentTime, long lastLaunchTime) {
        this.launchType = launchType;
        this.currentTime = currentTime;
        this.lastLaunchTime = lastLaunchTime;
    }

    public LaunchType getLaunchType() {
        return launchType;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }
}

/*
 * A lazily created singleton registers for the battery-changed broadcast when constructed and
 * turns each broadcast into a level percentage and a whole-degree temperature, kept in public
 * fields. Level and temperature changes both go to the strongly held level listeners. Powered
 * changes come only from setPowered and go to weakly held state listeners. Callbacks run while
 * their list's lock is held, so a callback must not add or remove listeners of that list.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.launcher3.LauncherApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatteryMonitor {
    @Nullable
    public static BatteryMonitor instance;
    public        int             level       = 100;
    public        int             temperature = 33;
    public        boolean         powered;
    /**
     * Entries whose listener was collected stay in the list; dispatchPowered skips them and
     * removeStateListener leaves them.
     */
    public final List<WeakReference<StateListener>> stateListeners = new ArrayList<>();
    public final List<LevelListener> levelListeners = new ArrayList<>();
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        private boolean temperatureSeen;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1, so with both level and scale missing the ratio is -1 *
            // 100 / -1 = 100.
            int rawLevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int oldLevel = BatteryMonitor.getLevel(BatteryMonitor.this);
            // The percentage is truncated, so level 45 on scale 200 gives 22.5 and stores 22.
            BatteryMonitor.setLevel(BatteryMonitor.this, (int)((float)rawLevel * 100.0F / (float)scale));
            // the extra is reported in tenths of a degree
            int newTemperature = (int)(0.1F * (float)intent.getIntExtra("temperature", BatteryMonitor.getTemperature(BatteryMonitor.this)));
            // The first reported reading is always kept. After it, only changes smaller than 10
            // degrees are kept. For example, 33 to 45 is then ignored and 33 stays.
            boolean firstReading = !this.temperatureSeen && intent.hasExtra("temperature");
            // Latches on the first broadcast that carries a temperature extra, so every later
            // reading gets the 10-degree limit.
            this.temperatureSeen |= firstReading;
            if (newTemperature != BatteryMonitor.getTemperature(BatteryMonitor.this) && (firstReading || Math.abs(newTemperature - BatteryMonitor.getTemperature(BatteryMonitor.this)) < 10)) {
                BatteryMonitor.setTemperature(BatteryMonitor.this, newTemperature);
                // Temperature changes are sent through the level listener list, to
                // onTemperatureChanged.
                BatteryMonitor.notifyTemperatureChanged(BatteryMonitor.this, newTemperature);
            }

            // Only a change in the stored percentage notifies, and listeners receive rawLevel, the
            // unscaled extra, not the percentage.
            if (oldLevel != BatteryMonitor.getLevel(BatteryMonitor.this)) {
                BatteryMonitor.notifyLevelChanged(BatteryMonitor.this, rawLevel);
            }

        }
    };

    /**
     * Static accessors used by the anonymous receiver; each setter returns the value it stores.
     */
    public static int getLevel(BatteryMonitor monitor) {
        return monitor.level;
    }

    public static int setLevel(BatteryMonitor monitor, int level) {
        monitor.level = level;
        return level;
    }

    public static int getTemperature(BatteryMonitor monitor) {
        return monitor.temperature;
    }

    public static int setTemperature(BatteryMonitor monitor, int temperature) {
        monitor.temperature = temperature;
        return temperature;
    }

    public static void notifyTemperatureChanged(BatteryMonitor monitor, int temperature) {
        monitor.dispatchTemperature(temperature);
    }

    public static void notifyLevelChanged(BatteryMonitor monitor, int level) {
        monitor.dispatchLevel(level);
    }

    /**
     * Synchronized so that racing first calls create one monitor; each construction registers
     * another receiver.
     */
    public static synchronized BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }

        return instance;
    }

    /**
     * The battery-changed broadcast is sticky, so registering delivers the current state at once
     * and fills level and temperature before any later change.
     */
    public BatteryMonitor() {
        LauncherApplication.getInstance().registerReceiver(this.receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void addLevelListener(LevelListener listener) {
        synchronized (this.levelListeners) {
            this.levelListeners.add(listener);
        }
    }

    public void removeLevelListener(LevelListener listener) {
        synchronized (this.levelListeners) {
            this.levelListeners.remove(listener);
        }
    }

    private void dispatchLevel(int level) {
        synchronized (this.levelListeners) {
            for (LevelListener listener : this.levelListeners) {
                listener.onLevelChanged(level);
            }
        }
    }

    private void dispatchTemperature(int temperature) {
        synchronized (this.levelListeners) {
            for (LevelListener listener : this.levelListeners) {
                listener.onTemperatureChanged(temperature);
            }
        }
    }

    private void dispatchPowered(boolean powered) {
        synchronized (this.stateListeners) {
            for (WeakReference<StateListener> reference : this.stateListeners) {
                StateListener listener = reference.get();
                if (listener != null) {
                    listener.onPoweredChanged(powered);
                }
            }
        }
    }

    /**
     * Listeners are held weakly, so the caller must keep its own reference, or callbacks stop once
     * the listener is collected.
     */
    public void addStateListener(@NonNull StateListener listener) {
        synchronized (this.stateListeners) {
            this.stateListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Matches by identity and removes every entry that refers to this listener.
     */
    public void removeStateListener(@NonNull StateListener listener) {
        synchronized (this.stateListeners) {
            for (Iterator<WeakReference<StateListener>> it = this.stateListeners.iterator(); it.hasNext(); ) {
                if (it.next().get() == listener) {
                    it.remove();
                }
            }
        }
    }

    public int getBatteryLevel() {
        return this.level;
    }

    public boolean isPowered() {
        return this.powered;
    }

    /**
     * Notifies only on an actual change; setting the current value does nothing.
     */
    public void setPowered(boolean powered) {
        if(this.powered != powered) {
            this.powered = powered;
            this.dispatchPowered(powered);
        }
    }

    public interface LevelListener {
        void onLevelChanged(int level);

        void onTemperatureChanged(int temperature);
    }

    public interface StateListener {
        void onPoweredChanged(boolean powered);
    }
}

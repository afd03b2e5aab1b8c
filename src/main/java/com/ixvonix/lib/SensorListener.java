/*
 * Declares the callback through which sensor readings arrive. Each reading is tagged with a
 * SensorType whose constant carries an id, a delay and an enabled flag, and the values array may
 * be null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public interface SensorListener
{
    @CompatMarker
    void onSensorValues(@NotNull final SensorType type, @Nullable final float[] values);
    
    public enum SensorType
    {
        /**
         * ROTATION is the only type, and it is constructed with enabled set to false.
         */
        ROTATION(11, 20000, false);
        
        public final int id;
        public final int delay;
        public final boolean enabled;
        
        private SensorType(final int id, final int delay, final boolean enabled) {
            this.id = id;
            this.delay = delay;
            this.enabled = enabled;
        }
        
        public final int getDelay() {
            return this.delay;
        }
        
        public final int getId() {
            return this.id;
        }
        
        public final boolean isEnabled() {
            return this.enabled;
        }
    }
}

package com.ixvonix.lib;

import android.animation.TypeEvaluator;

import java.util.ArrayList;

/**
 * Base for easing curves. It turns the animator's 0..1 fraction into the t, b, c, d form that ease
 * expects.
 */
public abstract class EasingEvaluator implements TypeEvaluator<Number> {
    public ArrayList<UpdateListener> listeners = new ArrayList<>();
    public float total;

    public EasingEvaluator(float total) {
        this.total = total;
    }

    public void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void addListeners(UpdateListener... listeners) {
        for (UpdateListener listener : listeners)
            this.listeners.add(listener);
    }

    public void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Scales the fraction by the total and eases between the begin and end values.
     */
    @Override
    public final Float evaluate(float input, Number begin, Number end) {
        // For example, with total 500, fraction 0.4, begin 10 and end 30, ease gets t=200, b=10,
        // c=20, d=500.
        float adjustedInput = input * total;
        float adjustedBegin = begin.floatValue();
        float adjustedEnd = end.floatValue() - begin.floatValue();
        float adjustedTotal = total;
        float output = ease(adjustedInput, adjustedBegin, adjustedEnd, adjustedTotal);

        // Listeners are called on every frame, after the output is computed, with the same values
        // that ease received.
        for (UpdateListener listener : listeners)
            listener.onUpdate(adjustedInput, output, adjustedBegin, adjustedEnd, adjustedTotal);

        return output;
    }

    public abstract Float ease(float t, float b, float c, float d);

    /**
     * @param t scaled input
     * @param value eased output
     * @param b begin value
     * @param c change in value from start to end
     * @param d total
     */
    public interface UpdateListener {
        public abstract void onUpdate(float t, float value, float b, float c, float d);
    }

    public void setTotal(float total) {
        this.total = total;
    }
}

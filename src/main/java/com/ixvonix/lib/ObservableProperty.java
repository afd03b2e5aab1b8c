package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of {@link ReadWriteDelegate ReadWriteDelegate<Object, T>} which can be used as a delegate for
 * a mutable property with a value of type {@code <T>}.
 *
 * <p>The delegate can be observable if the {@link #afterChange} method is overridden or
 * vetoable if the {@link #beforeChange} method is overridden.
 */
public abstract class ObservableProperty<T> implements ReadWriteDelegate<Object, T> {

    /**
     * Writing this field directly bypasses beforeChange and afterChange.
     */
    public T value;

    public ObservableProperty(T value) {
        this.value = value;
    }

    /**
     * The callback which is called after changing the property's value.
     * It is called in the {@link #setValue} function after the property is changed.
     *
     * @param property The property which value is changed.
     * @param oldValue The property value before the change.
     * @param newValue The property value after the change.
     */
    public void afterChange(@NotNull KProperty<?> property, T oldValue, T newValue) {
    }

    /**
     * The callback which is called before changing the property's value.
     * It is called in the {@link #setValue} function before the property is changed;
     * returning false keeps the old value.
     *
     * @param property The property which value is about to be changed.
     * @param oldValue The property value before the change.
     * @param newValue The property value after the change.
     */
    public boolean beforeChange(@NotNull KProperty<?> property, T oldValue, T newValue) {
        return true;
    }

    @Override
    public T getValue(@CanBeNull Object thisRef, @NotNull KProperty<?> property) {
        return value;
    }

    @Override
    public void setValue(@CanBeNull Object thisRef, @NotNull KProperty<?> property, T value) {
        // Captured before the veto check so that both callbacks see the same old value.
        T oldValue = this.value;
        // A false result leaves the value untouched and skips afterChange. There is no equality
        // check, so setting the same value still runs both callbacks.
        if (!beforeChange(property, oldValue, value)) {
            return;
        }
        // Assigned before afterChange, so reading the property inside that callback gives the new
        // value.
        this.value = value;
        afterChange(property, oldValue, value);
    }
}

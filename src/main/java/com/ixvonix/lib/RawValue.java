/*
 * Wraps one value for an HTTP exchange and decides on each call how to emit it. An ExchangeHandler
 * value receives the request and event calls itself. Any other value is written through
 * HttpRequest.writeRawValue: EncodedText uses its own overload and everything else goes through
 * String.valueOf, so null is written as "null". Equality and hashing follow the wrapped value.
 */
package com.ixvonix.lib;

import java.io.IOException;

public class RawValue implements ExchangeHandler {
    /**
     * Set by the constructors; the two-argument one accepts any object, so the value may be of any
     * type.
     */
    public Object value;

    public RawValue(final String value) {
        this.value = value;
    }

    @Override
    public void onRequest(final HttpRequest httpEntity, final ExchangeContext context) throws IOException {
        if (value instanceof ExchangeHandler) {
            ((ExchangeHandler) value).onRequest(httpEntity, context);
        } else {
            (this).serializeValue(httpEntity);
        }
    }

    public void serializeValue(final HttpRequest httpEntity) throws IOException {
        if (value instanceof EncodedText) {
            httpEntity.writeRawValue((EncodedText) value);
        } else {
            httpEntity.writeRawValue(String.valueOf(value));
        }
    }

    public Object getValue() {
        return value;
    }

    /**
     * Handler values go through writeObject here rather than their own onRequest as in onRequest;
     * other values are written raw as before.
     */
    public void serializeField(final HttpRequest httpEntity) throws IOException {
        if (value instanceof ExchangeHandler) {
            httpEntity.writeObject(value);
        } else {
            this.serializeValue(httpEntity);
        }
    }

    @Override
    public boolean equals(final Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof RawValue)) {
            return false;
        }
        final RawValue thatValue = (RawValue) that;
        // Two RawValues are equal when both values are null, the same object, or equal by equals;
        // hashCode uses 0 for null to stay consistent with this.
        return this.value == thatValue.value || (this.value != null && this.value.equals(thatValue.value));
    }

    @Override
    public int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public void onEvent(final HttpRequest httpEntity, final ExchangeContext context, final ExchangeEvent event) throws IOException {
        // Plain strings and other values ignore events, while EncodedText values are written raw
        // again through onRequest.
        if (value instanceof ExchangeHandler) {
            ((ExchangeHandler) value).onEvent(httpEntity, context, event);
        } else if (value instanceof EncodedText) {
            this.onRequest(httpEntity, context);
        }
    }

    @Override
    public String toString() {
        // Only the value's class name is shown, never its content.
        return String.format("[RawValue of type %s]", ClassUtil.classNameOf(value));
    }

    public RawValue(final EncodedText value) {
        this.value = value;
    }

    public RawValue(final ExchangeHandler value) {
        this.value = value;
    }

    // The flag is not used.
    public RawValue(final Object value, final boolean flag) {
        this.value = value;
    }
}

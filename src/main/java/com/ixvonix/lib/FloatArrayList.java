/*
 * Fills a float array of fixed size through add and copies out the filled part with toArray; the
 * inherited position counts the slots used so far.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FloatArrayList extends PrimitiveArrayBuilder<float[]> {
    public final float[] data;

    public FloatArrayList(int initialCapacity) {
        super(initialCapacity);
        // Capacity never grows, so adding more than initialCapacity values fails on the array
        // store.
        this.data = new float[initialCapacity];
    }

    public final void add(float value) {
        float[] $this$add$iv = this.data;
        int index$iv = getPosition();
        setPosition(index$iv + 1);
        $this$add$iv[index$iv] = value;
    }

    @NotNull
    public final float[] toArray() {
        // Passes the backing array and a new array sized by size() to buildArray.
        return buildArray(this.data, new float[size()]);
    }

    @Override
    public int getSize(@NotNull float[] $this$getSize) {
        Intrinsics.checkNotNullParameter($this$getSize, "$this$getSize");
        return $this$getSize.length;
    }
}

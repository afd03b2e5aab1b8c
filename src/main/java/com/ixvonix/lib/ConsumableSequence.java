package com.ixvonix.lib;

import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence that can be iterated only once, using {@link #iterator()}.
 * When {@link #iterator()} is called on this sequence more than once, an {@link IllegalStateException} is thrown.
 */
public final class ConsumableSequence<T> implements Sequence<T> {

    /**
     * Holds the source until the first iterator() call, and null after that.
     */
    public final AtomicReference<Sequence<T>> sourceRef;

    @SuppressWarnings("unchecked")
    public ConsumableSequence(Sequence<? extends T> sequence) {
        sourceRef = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet hands out the source only once
        Sequence<T> source = sourceRef.getAndSet(null);
        // getAndSet is atomic, so even under concurrent calls exactly one caller gets the source;
        // every other caller throws.
        if (source == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return source.iterator();
    }
}

package com.ixvonix.lib;

import java.util.ArrayDeque;

public final class BoundedDeque<T> extends ArrayDeque<T> {

    public final int capacity;

    public BoundedDeque(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    public int count() {
        return super.size();
    }

    @Override
    public final int size() {
        return count();
    }

    @Override
    public void addFirst(T t) {
        // A full deque pops from the front first, so addLast drops the oldest element. A capacity
        // of 0 or less pops an empty deque and throws.
        while (size() >= capacity) {
            pop();
        }

        super.addFirst(t);
    }

    @Override
    public void addLast(T t) {
        while (size() >= capacity) {
            pop();
        }

        super.addLast(t);
    }

}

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
        // A full deque drops from the back first, the oldest element when items go in at the
        // front, as addLast drops from the front. A capacity of 0 or less removes from an empty
        // deque and throws.
        while (size() >= capacity) {
            removeLast();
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

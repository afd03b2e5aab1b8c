package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** A full deque keeps the newest elements, whichever end they go in at. */
public class BoundedDequeTest {

    @Test
    public void aFullDequeDropsTheOldestElement() {
        BoundedDeque<Integer> pushed = new BoundedDeque<>(2);
        pushed.push(1);
        pushed.push(2);
        pushed.push(3);
        assertEquals(Arrays.asList(3, 2), List.copyOf(pushed));

        BoundedDeque<Integer> appended = new BoundedDeque<>(2);
        appended.addLast(1);
        appended.addLast(2);
        appended.addLast(3);
        assertEquals(Arrays.asList(2, 3), List.copyOf(appended));
    }
}

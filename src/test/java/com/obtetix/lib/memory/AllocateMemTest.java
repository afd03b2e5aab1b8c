package com.obtetix.lib.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's native library mm loads in the host and hands out, fills and frees memory chunks.
 */
@RunWith(RobolectricTestRunner.class)
public class AllocateMemTest {

    @Test
    public void nativeChunksAreAllocatedAndFreed() {
        AllocateMem mem = AllocateMem.getInstance();
        assertEquals(100L * 1000L * 1000L, mem.getChunkByteSize());
        long chunk = mem.allocateAndFillChunk();
        assertNotEquals(0L, chunk);
        mem.freeChunk(chunk);
        // Freeing nothing is allowed.
        mem.freeChunk(0L);
    }
}

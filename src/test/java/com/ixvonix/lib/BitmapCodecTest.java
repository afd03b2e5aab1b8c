package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Decoding is sampled by the largest power of two that keeps the image at least the target size. */
public class BitmapCodecTest {

    @Test
    public void sampleSizeNeverGoesBelowTheTarget() {
        assertEquals(4, BitmapCodec.calculateInSampleSize(4000, 3000, 1000, 700));
        assertEquals(2, BitmapCodec.calculateInSampleSize(4000, 3000, 1000, 751));
        assertEquals(1, BitmapCodec.calculateInSampleSize(1080, 1920, 1080, 1920));
        assertEquals(1, BitmapCodec.calculateInSampleSize(1080, 1920, -1, -1));
    }
}

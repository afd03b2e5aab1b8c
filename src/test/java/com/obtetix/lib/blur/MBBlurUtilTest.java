package com.obtetix.lib.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The native blur (libbr) spreads a sharp edge and keeps flat areas as they are. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as the other users of the native blur library (a JNI library loads in one class loader only)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MBBlurUtilTest {

    @Test
    public void blurPixelsSoftensAnEdge() {
        int w = 16, h = 4;
        byte[] pixels = new byte[w * h * 4];
        for (int y = 0; y < h; y++) {
            for (int x = w / 2; x < w; x++) {
                for (int c = 0; c < 4; c++) {
                    pixels[(y * w + x) * 4 + c] = (byte) 200;
                }
            }
        }
        MBBlurUtil.blurPixels(pixels, w, h, 2);
        int left = pixels[0] & 0xff;
        int edge = pixels[(w / 2) * 4] & 0xff;
        int right = pixels[(w - 1) * 4] & 0xff;
        assertEquals(0, left);
        assertEquals(200, right);
        assertTrue("edge " + edge, edge > 0 && edge < 200);
    }

    @Test
    public void blurBitmapMixesNeighbours() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(5, 5, Color.WHITE);
        MBBlurUtil.blurBitmap(bitmap, 1);
        int centre = Color.red(bitmap.getPixel(5, 5));
        int near = Color.red(bitmap.getPixel(4, 5));
        assertTrue("centre " + centre, centre < 255);
        assertTrue("near " + near, near > 0);
        assertEquals(0, Color.red(bitmap.getPixel(0, 0)));
    }
}

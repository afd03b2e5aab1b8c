package com.ixvonix.lib;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/** A call theme's GIF, looping without end. */
public class ThemeGifDrawable extends GifDrawable {

    public ThemeGifDrawable(File file) throws IOException {
        super(file);
        setLoopCount(0);
    }
}

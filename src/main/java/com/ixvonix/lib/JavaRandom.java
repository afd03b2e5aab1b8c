package com.ixvonix.lib;

import java.util.Random;

/**
 * Wrapper over a [java.util.Random] instance.
 */
public final class JavaRandom extends ge2 {
    @im2
    public final Random random;

    public JavaRandom(@im2 Random impl) {

        dc2.q(impl, "impl");
        this.random = impl;
    }

    @Override
    @im2
    public Random r() {
        // Returns the wrapped instance itself, so its state is shared with the caller.
        return random;
    }

}

/*
 * Cubic ease-in: the output grows with the cube of the elapsed fraction, so it starts slowly and
 * speeds up.
 */
package com.ixvonix.lib;

public class CubicEasing extends Easing {

    public CubicEasing( float duration ) {
        super( duration );
    }


    @Override
    public Float ease( float time, float start, float change, float duration ) {
        float newTime = time;
        newTime /= duration;
        // Halfway through, newTime is 0.5, which gives start + change * 0.125.
        return change * newTime * newTime * newTime + start;
    }

}

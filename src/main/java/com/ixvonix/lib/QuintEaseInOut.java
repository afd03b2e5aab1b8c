/*
 * Quintic ease-in-out: it starts at b, accelerates as a fifth power through the first half of d,
 * then mirrors to reach b + c.
 */
package com.ixvonix.lib;

public class QuintEaseInOut extends EasingEvaluator
{

    public QuintEaseInOut(float totalDuration)
    {
        super(totalDuration);
    }

    @Override
    public Float ease(float t, float b, float c, float d)
    {
        if ((t /= d / 2) < 1)
            return c / 2 * t * t * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t * t * t + 2) + b;
    }

}

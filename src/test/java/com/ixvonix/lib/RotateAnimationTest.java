package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotateAnimationTest {

    @Test
    public void spinsUpCruisesWaitsThenSlowsToAStopAndEnds() {
        RotateAnimation anim = new RotateAnimation(new View(RuntimeEnvironment.getApplication()));
        final List<RotateAnimation.RotateStep> steps = new ArrayList<>();
        final boolean[] ended = {false};
        anim.setRotateListener(new RotateAnimation.RotateListener() {
            @Override
            public void onRotateStepChanged(RotateAnimation.RotateStep rotateStep) {
                steps.add(rotateStep);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ended[0] = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.initialize(100, 100, 100, 100);
        anim.setStartTime(0);
        Transformation t = new Transformation();
        long time = 0;
        for (; time <= RotateAnimation.ACCELERATE_MS + RotateAnimation.CRUSE_MS + 500; time += 16) {
            assertTrue(anim.getTransformation(time, t));
        }
        // Cruising goes on until it is told to slow down.
        assertEquals(RotateAnimation.RotateStep.CRUSE_PENDING, anim.getRotateStep());
        anim.setRotateStep(RotateAnimation.RotateStep.DECELERATE);
        boolean more = true;
        for (int i = 0; more && i < 200; i++, time += 16) {
            more = anim.getTransformation(time, t);
        }
        assertFalse(more);
        assertTrue(ended[0]);
        assertEquals(List.of(RotateAnimation.RotateStep.CRUSE, RotateAnimation.RotateStep.CRUSE_PENDING,
                RotateAnimation.RotateStep.DECELERATE, RotateAnimation.RotateStep.STOP), steps);
    }
}

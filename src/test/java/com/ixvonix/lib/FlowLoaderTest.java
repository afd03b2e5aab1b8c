package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run steps FlowLoader builds, and how FlowStep completes. */
@RunWith(RobolectricTestRunner.class)
public class FlowLoaderTest {

    @Test
    public void withoutTheHomeScreenTheBoostAndLauncherStepsAreLeftOut() {
        NavBarUtils.romAdapter = null;
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        FlowStep extra = new FlowStep("extra");
        List<FlowStep> steps = FlowLoader.loadSteps(RuntimeEnvironment.getApplication(), other, other, extra);
        // B (tip), C (try again), F (services), then the appended step.
        assertEquals(4, steps.size());
        assertEquals(DialogStep.class, steps.get(1).getClass());
        assertSame(extra, steps.get(3));
        // The tip step waits for the resume of the given activity.
        steps.get(0).complete(null);
        assertEquals(FlowStep.StepState.WaitUntilActivityResume, steps.get(0).getResult());
        assertSame(other, steps.get(0).getActivity());
    }

    @Test
    public void stepNumbersAndResults() {
        assertEquals(FlowStep.StepState.Continue, FlowStep.StepState.fromValue(1));
        assertEquals(FlowStep.StepState.WaitUntilActivityResume, FlowStep.StepState.fromValue(2));
        assertNull(FlowStep.StepState.fromValue(7));
        List<FlowStep.StepState> heard = new ArrayList<>();
        FlowStep failing = new FlowStep(null) {
            @Override
            public boolean perform() {
                return false;
            }
        };
        failing.execute(step -> heard.add(step.getResult()));
        new FlowStep(null).execute(step -> heard.add(step.getResult()));
        assertEquals(FlowStep.StepState.Stop, heard.get(0));
        assertEquals(FlowStep.StepState.Continue, heard.get(1));
    }
}

package com.ixvonix.lib;

public class CircularEaseOut extends EasingEvaluator {
	public CircularEaseOut(float totalDuration) {
		super(totalDuration);
	}

	@Override
	public Float ease(float elapsedTime, float starting, float total, float duration) {
		// x runs from -1 to 0. For example, x = -0.6 gives sqrt(0.64) = 0.8, so the result is
		// starting + 0.8 × total.
		float x = elapsedTime / duration - 1;
		return total * (float) Math.sqrt(1 - x * x) + starting;
	}
}

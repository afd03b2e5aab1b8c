/*
 * Elastic easing curve that maps elapsed time to a value running from begin to begin + change.
 */
package com.ixvonix.lib;

public class ElasticEaseOut extends EasingEvaluator {
	public ElasticEaseOut(float total) {
		super(total);
	}

	@Override
	public Float ease(float time, float begin, float change, float duration) {
		float s, p, a;
		if (time == 0)
			return begin;
		// Time is rescaled so a full duration reads 2; the curve splits at 1, with period 0.45 of
		// duration, amplitude change and a quarter-period shift.
		if ((time /= duration / 2.f) == 2.f)
			return begin + change;

		p = duration * 0.45000002f;
		a = change;
		s = p / 4.f;
		return (time < 1.f) ? -0.5f * (a * (float) Math.pow(2.f, 10.f * (time -= 1.f)) * (float) Math.sin((time * duration - s) * (2.f * (float) Math.PI) / p)) + begin
			: a * (float) Math.pow(2.f, -10.f * (time -= 1.f)) * (float) Math.sin((time * duration - s) * (2.f * (float) Math.PI) / p) * 0.5f + change + begin;
	}
}

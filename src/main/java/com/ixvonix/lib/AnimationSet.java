package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * A set of view animators that share a duration, interpolator and listener and are started
 * together.
 *
 * <p>Note: Once started, the set ignores further changes until it is reset.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class AnimationSet {

  /**
   * The set's settings are applied to each animator only at start; animators added later keep
   * their own.
   */
  public final ArrayList<AnimatorWrapper> animators;
  public boolean started;
  public long duration = -1;
  public Interpolator interpolator;
  public AnimationListener listener;

  public AnimationSet() {
    animators = new ArrayList<>();
  }

  /**
   * Counts ends across all animators. When the count reaches the animator count, the listener gets
   * one end event and the set becomes startable again. It is installed only if a listener was set
   * before start.
   */
  public final ViewAnimatorListener listenerAdapter =
      new ViewAnimatorListener() {

        public boolean started = false;
        public int endedCount = 0;

        @Override
        public void onAnimationStart(View view) {
          // Every animator reports its own start, but the listener hears only the first one per
          // run.
          if (started) {
            return;
          }
          started = true;
          if (listener != null) {
            listener.onAnimationStart(null);
          }
        }

        @Override
        public void onAnimationEnd(View view) {
          // With three animators, the listener's end fires on the third end callback, not before.
          endedCount++;

          // Are we done?
          if (endedCount == animators.size()) {
            if (listener != null) {
              listener.onAnimationEnd(null);
            }
            resetState();
          }
        }

        public void resetState() {
          endedCount = 0;
          started = false;
          // Clears the outer started flag, so the setters, addAnimator and start work again after
          // a run.
          reset();
        }
      };

  /**
   * Cancel all animators. Does nothing if the animation set has not been started.
   *
   */
  public void cancel() {
    if (!started) {
      return;
    }
    for (AnimatorWrapper animatorWrapper : animators) {
      animatorWrapper.cancel();
    }
    // The listener's end is not called here.
    started = false;
  }

  /**
   * Reset the animation set state. This is the post animation cleanup process.
   *
   */
  public void reset() {
    started = false;
  }

  /**
   * Add an animator to the animation set.
   *
   * @param animator The provided android animator to add.
   */
  public AnimationSet addAnimator(AnimatorWrapper animator) {
    if (!started) {
      animators.add(animator);
    }
    return this;
  }

  /**
   * Play the given animations sequentially.
   *
   * @param one The first animation to play.
   * @param two The second animation to play.
   */
  public AnimationSet playSequentially(AnimatorWrapper one, AnimatorWrapper two) {
    // Unlike addAnimator, this adds even after start.
    animators.add(one);
    // Two begins when one ends, using one's duration at the time of this call: 300 gives a 300
    // start delay even if setDuration(500) is applied at start.
    two.setStartDelay(one.getDuration());
    animators.add(two);
    return this;
  }

  /**
   * Set the duration of the animation set, applied to each animation inside the animation set.
   *
   * @param duration The duration for the animation set.
   */
  public AnimationSet setDuration(long duration) {
    if (!started) {
      this.duration = duration;
    }
    return this;
  }

  /**
   * Set the interpolator of the animation set, applied to each animation inside the animation set.
   *
   * @param interpolator The interpolator being used for the animation set.
   */
  public AnimationSet setInterpolator(Interpolator interpolator) {
    if (!started) {
      this.interpolator = interpolator;
    }
    return this;
  }

  /**
   * Set a animation set listener which listens the state of the animation set.
   *
   * @param listener The listener to add.
   */
  public AnimationSet setListener(AnimationListener listener) {
    if (!started) {
      this.listener = listener;
    }
    return this;
  }

  /**
   * Start the animation set with the provided animations added.
   */
  public void start() {
    if (started) {
      return;
    }
    for (AnimatorWrapper animator : animators) {
      // -1 means no set duration and leaves each animator's own; 0 is a real value and is applied.
      if (duration >= 0) {
        animator.setDuration(duration);
      }
      if (interpolator != null) {
        animator.setInterpolator(interpolator);
      }
      // With no listener, the adapter is never attached and no start or end events are counted.
      if (listener != null) {
        animator.setListener(listenerAdapter);
      }
      animator.start();
    }
    started = true;
  }
}

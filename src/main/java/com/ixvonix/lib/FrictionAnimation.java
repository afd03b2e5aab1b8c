package com.ixvonix.lib;

/**
 * An animation that slows a value down by friction, starting from its current velocity, until it
 * comes to rest or reaches its minimum or maximum value.
 *
 * <p>The friction can be changed through {@link #setFriction(float)}.
 */
public final class FrictionAnimation extends tg<FrictionAnimation> {

  /**
   * The velocity threshold is scaled from i() when the animation is built, and v() rescales it
   * later.
   */
  public final FrictionModel model = new FrictionModel();

  public <K> FrictionAnimation(K object, vg<K> property) {
    super(object, property);
    model.applyVelocityThreshold(i());
  }

  public FrictionAnimation(wg floatValueHolder) {
    super(floatValueHolder);
    model.applyVelocityThreshold(i());
  }

  /**
   * Sets friction for this fling animation. {@code friction} describes how fast the object will
   * slow down once released till the animation comes to an end. Note that friction must be
   * positive.
   *
   * @param friction friction value to use for this animation; must be positive
   * @return the animation whose friction is being set
   * @throws IllegalArgumentException if friction is set to be 0 or negative
   */
  public FrictionAnimation setFriction(
      @v(from = 0.0, fromInclusive = false) float friction) {
    // A scalar of zero or less gives a decay rate of zero or more, so the velocity would never
    // shrink.
    if (friction <= 0) {
      throw new IllegalArgumentException("Friction must be positive");
    }
    model.setFrictionScalar(friction);
    return this;
  }

  /**
   * @inheritDoc
   */
  @Override
  public FrictionAnimation p(float value) {
    super.p(value);
    return this;
  }

  /**
   * @inheritDoc
   */
  @Override
  public FrictionAnimation q(float minValue) {
    super.q(minValue);
    return this;
  }

  /**
   * @inheritDoc
   */
  @Override
  public FrictionAnimation u(float maxValue) {
    super.u(maxValue);
    return this;
  }

  /**
   * @inheritDoc
   */
  @Override
  public float f(float position, float velocity) {
    return model.b(position, velocity);
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean j(float position, float velocity) {
    // Ends at or beyond g or h, or once model.a reports the speed as below the threshold.
    return position >= g || position <= h || model.a(position, velocity);
  }

  /**
   * Sets the velocity threshold for ending the animation. For {@link FrictionAnimation}, the
   * threshold determines how close the object must be to stopping before the animation ends.
   */
  @Override
  public void v(float threshold) {
    model.applyVelocityThreshold(threshold);
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean y(long frameTime) {
    // Advances from b as the position and a as the velocity, over frameTime milliseconds, and
    // writes the results back before clamping.
    tg.p result =
        model.solvePosition(b, a, frameTime);
    b = result.a;
    a = result.b;

    // Overshooting a bound clamps to it and ends the animation at once.
    if (b < h) {
      b = h;
      return true;
    }
    if (b > g) {
      b = g;
      return true;
    }

    return j(b, a);
  }

  /**
   * Returns the friction scalar of this animation. The friction value denotes how fast an object
   * will slow down once the motion of the object starts.
   *
   * @return the friction scalar of this fling animation
   * @see #setFriction(float)
   */
  public float getFriction() {
    return model.getFrictionScalar();
  }

  public static final class FrictionModel implements xg {
    /**
     * The stored friction is the scalar times -4.2, so setFriction(2) stores -8.4 and
     * getFrictionScalar returns 2.
     */
    public static final float DEFAULT_FRICTION = -4.2f;
    /**
     * applyVelocityThreshold(1) gives a threshold of 62.5; a threshold of 2 gives 125.
     */
    public static final float DEFAULT_VELOCITY_THRESHOLD = 62.5f;

    public float friction = DEFAULT_FRICTION;

    /**
     * A shared output object; each solvePosition call overwrites the previous result.
     */
    public final tg.p output =
        new tg.p();

    public float velocityThreshold;

    @Override
    public boolean a(float position, float velocity) {
      return Math.abs(velocity) < velocityThreshold;
    }

    @Override
    public float b(float position, float velocity) {
      return velocity * friction;
    }

    public float getFrictionScalar() {
      return friction / DEFAULT_FRICTION;
    }

    public void setFrictionScalar(float frictionScalar) {
      this.friction = frictionScalar * DEFAULT_FRICTION;
    }

    public void applyVelocityThreshold(float threshold) {
      this.velocityThreshold = threshold * DEFAULT_VELOCITY_THRESHOLD;
    }


    /**
     * Closed form for dv/dt = f·v with t in seconds. Example: v0 = 1000, f = -4.2, t = 0.5 gives v
     * ≈ 122 and x ≈ x0 + 209.
     */
    public tg.p solvePosition(float position, float velocity, long timeElapsed) {
      output.b =
          (float)
              (velocity * Math.exp((timeElapsed / 1000f) * friction));
      output.a =
          (float)
              ((position - velocity / friction)
                  + velocity
                  / friction
                  * Math.exp(friction * timeElapsed / 1000f));

      // A velocity under the threshold is set to 0 so the motion reads as stopped.
      if (a(output.a, output.b)) {
        output.b = 0f;
      }
      return output;
    }
  }
}

/*
 * A mutable three-component float vector. The arithmetic methods change this instance in place,
 * while cross returns a new vector and dot, length and distanceSquared return scalars.
 */
package com.ixvonix.lib;

/**
 * This a data class for vector arithmetic purposes.
 */
public final class Vector3f {

  public float x;
  public float y;
  public float z;

  public final void add(float x, float y, float z) {
    this.x += x;
    this.y += y;
    this.z += z;
  }

  public final void addVector(Vector3f v) {
    x += v.x;
    y += v.y;
    z += v.z;
  }

  public final Vector3f cross(Vector3f v) {
    // Right-handed cross product: UNIT_X cross UNIT_Y gives (0·0−0·1, 0·0−1·0, 1·1−0·0) = (0, 0,
    // 1).
    return new Vector3f(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
  }

  public final float distanceSquared(Vector3f aVector) {
    float distx = x - aVector.x;
    float disty = y - aVector.y;
    float distz = z - aVector.z;
    return distx * distx + disty * disty + distz * distz;
  }

  public final void divideBy(float factor) {
    // Division by zero is skipped, leaving the vector unchanged instead of filled with infinities
    // or NaN.
    if (factor == 0) {
      return;
    }
    x /= factor;
    y /= factor;
    z /= factor;
  }

  public final float dot(Vector3f aVector) {
    return x * aVector.x + y * aVector.y + z * aVector.z;
  }

  public final float length() {
    return (float) Math.sqrt(lengthSquared());
  }

  public final float lengthSquared() {
    return x * x + y * y + z * z;
  }

  public final void multiply(float n) {
    x *= n;
    y *= n;
    z *= n;
  }

  public final void multiplyComponents(Vector3f aVector) {
    x *= aVector.x;
    y *= aVector.y;
    z *= aVector.z;
  }

  public final float normalize() {
    float length = length();
    // A zero vector is left as it is and 0 is returned. Otherwise the length before scaling is
    // returned: (3, 0, 4) becomes (0.6, 0, 0.8) and the method returns 5.
    if (length == 0) {
      return length;
    }
    x /= length;
    y /= length;
    z /= length;
    return length;
  }

  public final boolean hasPositiveDot(Vector3f v) {
    // True when the angle between the vectors is under 90 degrees; perpendicular vectors, or a
    // zero vector, give false.
    return (dot(v) > 0);
  }

  public final void set(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final void setVector(Vector3f v) {
    x = v.x;
    y = v.y;
    z = v.z;
  }

  public final void subtract(Vector3f v) {
    x -= v.x;
    y -= v.y;
    z -= v.z;
  }

  public final void subtractScaled(Vector3f v, float factor) {
    // Subtracts v scaled by factor and leaves v untouched: (5, 5, 5) with v = (1, 2, 0) and factor
    // 2 becomes (3, 1, 5).
    x -= v.x * factor;
    y -= v.y * factor;
    z -= v.z * factor;
  }

  public final void setZero() {
    set(0f, 0f, 0f);
  }

  public Vector3f(float x, float y, float z) {
    set(x, y, z);
  }

  public Vector3f() {
  }

  public Vector3f(Vector3f aVector) {
    setVector(aVector);
  }

  /**
   * Reads the first three elements; a shorter array throws ArrayIndexOutOfBoundsException.
   */
  public Vector3f(float[] els) {
    set(els[0], els[1], els[2]);
  }

  //
  //            static final members
  //

  public static final Vector3f ZERO = new Vector3f(0, 0, 0);
  public static final Vector3f UNIT_X = new Vector3f(1, 0, 0);
  public static final Vector3f UNIT_Y = new Vector3f(0, 1, 0);
  public static final Vector3f UNIT_Z = new Vector3f(0, 0, 1);

}

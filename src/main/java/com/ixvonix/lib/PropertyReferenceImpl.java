/*
 * Base for Kotlin property references. Reflective queries such as isConst and isSuspend go through
 * the full KProperty from getReflected. Two references are equal when owner, name, signature and
 * bound receiver all match. Any other KProperty is compared with the object computeReflected
 * returns.
 */
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

import kotlin.SinceKotlin;

import kotlin.jvm.internal.Intrinsics;

public abstract class PropertyReferenceImpl extends PropertyBase implements
    KProperty {

  public PropertyReferenceImpl() {
    super();
  }

  @SinceKotlin(version = "1.1")
  public PropertyReferenceImpl(Object receiver) {
    super(receiver);
  }

  @SinceKotlin(version = "1.1")
  @Override
  public boolean isSuspend() {
    return getReflected().isSuspend();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (obj instanceof PropertyReferenceImpl) {
      PropertyReferenceImpl other = (PropertyReferenceImpl) obj;
      return getOwner().equals(other.getOwner())
          && getName().equals(other.getName())
          && getSignature().equals(other.getSignature())
          && Intrinsics.areEqual(getBoundReceiver(), other.getBoundReceiver());
    } else if (obj instanceof KProperty) {
      return obj.equals(computeReflected());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Leaves out the bound receiver, so references that differ only in receiver share a hash while
    // being unequal, which the equals contract permits.
    return (getOwner().hashCode() * 31 + getName().hashCode()) * 31 + getSignature().hashCode();
  }

  @SinceKotlin(version = "1.1")
  @Override
  public boolean isConst() {
    return getReflected().isConst();
  }

  @SinceKotlin(version = "1.1")
  @Override
  public KProperty getReflected() {
    return (KProperty) super.getReflected();
  }

  @Override
  public String toString() {
    Callable reflection = computeReflected();
    if (reflection != this) {
      return reflection.toString();
    }
    // Reached when computeReflected returns this object itself, meaning no separate reflection
    // object was produced.
    return "property " + getName() + " (Kotlin reflection is not available)";
  }
}

/*
 * Base for matchers that test values of one expected type. matches and describeMismatch filter out
 * null and wrongly typed inputs before handing the cast value to matchesSafely or
 * describeMismatchSafely. The expected type is either given directly or, with the no-argument
 * constructor, looked up from the subclass's matchesSafely parameter through ReflectMethodMatcher.
 */
package com.ixvonix.lib;

public abstract class TypedMatcher<T> extends BaseDiagnosingMatcher<T> {
  public static final ReflectMethodMatcher matchesSafelyFeature = new ReflectMethodMatcher("matchesSafely", 1, 0);

  public final Class<?> expectedType;

  public TypedMatcher() {
    this(matchesSafelyFeature);
  }

  public TypedMatcher(Class<?> expectedType) {
    this.expectedType = expectedType;
  }

  public TypedMatcher(ReflectMethodMatcher methodMatcher) {
    this.expectedType = methodMatcher.findParameterType(this.getClass());
  }

  @Override
  public final boolean matches(Object untyped) {
    // The isInstance check guards the unchecked cast, so matchesSafely never receives null or a
    // value of another type.
    return untyped != null
        && expectedType.isInstance(untyped)
        && matchesSafely((T) untyped);
  }

  public abstract boolean matchesSafely(T item);

  @Override
  public final void describeMismatch(Object item, TextDescription mismatchDescription) {
    if (item == null) {
      super.describeMismatch(item, mismatchDescription);
    } else if (!expectedType.isInstance(item)) {
      mismatchDescription
              .addText("was a ")
              .addText(item.getClass().getName())
              .addText(" (").addObject(item).addText(")");
    } else {
      describeMismatchSafely((T) item, mismatchDescription);
    }
  }


  public void describeMismatchSafely(T item, TextDescription mismatchDescription) {
    super.describeMismatch(item, mismatchDescription);
  }
}

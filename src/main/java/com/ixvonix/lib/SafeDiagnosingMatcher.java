/*
 * Both matches and describeMismatch run matchesSafely on an unchecked cast; matches passes
 * QueryBuilder.NO_OP, so no description text is built.
 */
package com.ixvonix.lib;

public abstract class SafeDiagnosingMatcher<T>
    extends BaseDiagnosingMatcher<T> {

  @Override
  public final void describeMismatch(Object item, QueryBuilder mismatchDescription) {
    matchesSafely((T) item, mismatchDescription);
  }

  public abstract boolean matchesSafely(T item, QueryBuilder mismatchDescription);

  @Override
  public final boolean matches(Object item) {
    return matchesSafely((T) item, QueryBuilder.NO_OP);
  }
}

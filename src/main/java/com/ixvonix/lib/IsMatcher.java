/*
 * Adds "is" wording on top of another matcher without changing its result. All four static
 * factories wrap their argument, or the matcher built from it, through isMatching, so each one
 * returns a new IsMatcher.
 */
package com.ixvonix.lib;

/**
 * Wraps another matcher, delegating matching and mismatch descriptions to it
 * and describing itself with an "is " prefix.
 */
public class IsMatcher<T> extends kk2<T> {
    private final tk2<T> matcher;

    public IsMatcher(tk2<T> matcher) {
        this.matcher = matcher;
    }

    @Override
    public boolean d(Object arg) {
        // The answer is exactly the wrapped matcher's, so wrapping never changes what matches.
        return matcher.d(arg);
    }

    @Override
    public void a(Object item, pk2 mismatchQueryBuilder) {
        matcher.a(item, mismatchQueryBuilder);
    }

    @Override
    public void c(pk2 queryBuilder) {
        queryBuilder.c("is ").b(matcher);
    }

    @rk2
    public static <T> tk2<T> isEqualTo(T value) {
        return isMatching(hl2.i(value));
    }

    @rk2
    public static <T> tk2<T> isMatching(tk2<T> matcher) {
        return new IsMatcher<T>(matcher);
    }

    @rk2
    public static <T> tk2<T> isInstanceOf(Class<T> type) {
        return isMatching(il2.g(type));
    }

    /**
     * @deprecated use {@link #isInstanceOf(Class)}
     */
    @rk2
    @Deprecated
    public static <T> tk2<T> isInstanceOfClass(Class<T> type) {
        // Same body as isInstanceOf, so both behave the same for the same type.
        return isMatching(il2.g(type));
    }
}

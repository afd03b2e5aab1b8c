/*
 * Builds composite matchers fluently: both(a).and(b) and either(a).or(b) go through the Both and
 * Either holders, which wrap the first matcher in a CombinableMatcher and combine it with the
 * second. and and or each return a new CombinableMatcher around an all-of or any-of matcher of the
 * current matcher and the argument, so chains nest: both(a).and(b).and(c) wraps all-of(all-of(a,
 * b), c). Matching and description are handed to the wrapped matcher.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

public class CombinableMatcher<T> extends BaseMatcher<T> {
    public final Matcher<? super T> matcher;

    public CombinableMatcher(Matcher<? super T> matcher) {
        this.matcher = matcher;
    }

    @MatcherFactory
    public static <LHS> Both<LHS> both(Matcher<? super LHS> matcher) {
        return new Both<>(matcher);
    }

    public static final class Both<X> {
        public final Matcher<? super X> matcher;

        public Both(Matcher<? super X> matcher) {
            this.matcher = matcher;
        }

        public CombinableMatcher<X> and(Matcher<? super X> other) {
            return new CombinableMatcher<>(matcher).and(other);
        }
    }

    @MatcherFactory
    public static <LHS> Either<LHS> either(Matcher<? super LHS> matcher) {
        return new Either<>(matcher);
    }

    public static final class Either<X> {
        public final Matcher<? super X> matcher;

        public Either(Matcher<? super X> matcher) {
            this.matcher = matcher;
        }

        public CombinableMatcher<X> or(Matcher<? super X> other) {
            return new CombinableMatcher<>(matcher).or(other);
        }
    }

    public CombinableMatcher<T> and(Matcher<? super T> other) {
        return new CombinableMatcher<>(new AllOfMatcher<T>(matchersOf(other)));
    }

    public CombinableMatcher<T> or(Matcher<? super T> other) {
        return new CombinableMatcher<>(new AnyOfMatcher<T>(matchersOf(other)));
    }

    /**
     * Builds a fresh list per call, with this matcher first and the argument second.
     */
    private ArrayList<Matcher<? super T>> matchersOf(Matcher<? super T> other) {
        ArrayList<Matcher<? super T>> matchers = new ArrayList<>();
        matchers.add(matcher);
        matchers.add(other);
        return matchers;
    }

    @Override
    public void describeTo(QueryBuilder description) {
        description.addItem(matcher);
    }

    @Override
    public boolean matchesSafely(T item, QueryBuilder mismatch) {
        // On failure the wrapped matcher writes its own mismatch text into the builder before
        // false is returned.
        if (matcher.matches(item)) {
            return true;
        }
        else {
            matcher.describeMismatch(item, mismatch);
            return false;
        }
    }

}

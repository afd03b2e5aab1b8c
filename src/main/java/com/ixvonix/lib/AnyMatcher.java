/*
 * A matcher that accepts every value, including null, and writes a fixed description, "ANYTHING"
 * unless the factory or constructor is given other text.
 */
package com.ixvonix.lib;

public class AnyMatcher<T> extends BaseDiagnosingMatcher<T> {
    public final String description;

    public AnyMatcher() {
        this("ANYTHING");
    }

    public AnyMatcher(String description) {
        this.description = description;
    }

    @MatcherFactory
    public static tk2<Object> any() {
        return new AnyMatcher<Object>();
    }

    @MatcherFactory
    public static tk2<Object> named(String description) {
        return new AnyMatcher<Object>(description);
    }

    @Override
    public boolean matches(Object actual) {
        return true;
    }

    @Override
    public void describeTo(QueryBuilder queryBuilder) {
        queryBuilder.addText(description);
    }
}

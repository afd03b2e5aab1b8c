/*
 * String matcher that accepts values beginning with the expected text and describes itself as
 * "starting with"; startsWith is its factory and returns it as a ValueMatcher.
 */
package com.ixvonix.lib;

public class StartsWithMatcher extends StringMatcher {

    public StartsWithMatcher(String expectedValue) {
        super(expectedValue);
    }

    @MatcherFactory
    public static ValueMatcher<String> startsWith(String expectedValue) {
        return new StartsWithMatcher(expectedValue);
    }

    @Override
    public boolean matchesValue(String actual) {
        // The comparison is case-sensitive, and a null actual value throws NullPointerException.
        return actual.startsWith(expected);
    }

    @Override
    public String relationName() {
        return "starting with";
    }
}

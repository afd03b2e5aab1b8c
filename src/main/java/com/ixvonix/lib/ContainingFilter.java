/*
 * String matcher that accepts a value when its expected term occurs anywhere inside it;
 * ofContaining is a factory that returns one.
 */
package com.ixvonix.lib;

public class ContainingFilter extends SubstringMatcher {
    public ContainingFilter(String term) {
        super(term);
    }

    @MatcherFactory
    public static Matcher<String> ofContaining(String substring) {
        return new ContainingFilter(substring);
    }

    @Override
    public boolean matchesValue(String value) {
        // indexOf gives -1 only when the term is absent, so any position, including 0, counts as a
        // match.
        return value.indexOf(expected) >= 0;
    }

    @Override
    public String relationName() {
        return "containing";
    }
}

/*
 * Assertion helpers that return quietly on success and otherwise throw AssertionError.
 */
package com.ixvonix.lib;

public class MatcherAssertions {

    public static <T> void assertThat(T actual, Matcher<? super T> matcher) {
        assertThatWithReason("", actual, matcher);
    }

    public static <T> void assertThatWithReason(String reason, T actual, Matcher<? super T> matcher) {
        if (matcher.matches(actual)) {
            return;
        }

        // The message is the reason, then Expected: with the matcher's description, then but: with
        // the mismatch. assertThat passes an empty reason, so its message starts at the newline.
        StringDescription description = new StringDescription();
        description.appendText(reason)
                .appendText("\nExpected: ")
                .appendDescriptionOf(matcher)
                .appendText("\n     but: ");
        matcher.describeMismatch(actual, description);

        throw new AssertionError(description.toString());
    }

    public static void assertTrue(String reason, boolean actual) {
        if (!actual) {
            throw new AssertionError(reason);
        }
    }
}

/*
 * Declares the shape of one regular-expression match: its range, groups, matched text, the texts
 * of its groups, and a link to the next match. A Destructured wrapper reads capture groups by
 * position. Index 0 of getGroupValues is the whole match, so componentN returns group N and
 * getValues drops index 0.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface RegexMatch {
    @NotNull
    IntRange getRange();

    @NotNull
    BaseProvider getGroups();

    @NotNull
    String getValue();

    @NotNull
    List<String> getGroupValues();

    /**
     * Returns null when there is no further match.
     */
    @CanBeNull
    RegexMatch next();

    @NotNull
    RegexMatch.Destructured getDestructured();

    public static final class Destructured {
        @InlineOnly
        private final String component1() {
            // Each componentN reads group N directly and throws IndexOutOfBoundsException when the
            // match has fewer than N+1 group values.
            return this.getMatch().getGroupValues().get(1);
        }

        @NotNull
        public final RegexMatch getMatch() {
            return this.match;
        }

        @NotNull
        public final List<String> getValues() {
            // For example, group values ["ab12", "ab", "12"] give ["ab", "12"]. An empty list
            // would make subList(1, 0) throw.
            return this.match.getGroupValues().subList(1, this.match.getGroupValues().size());
        }

        public Destructured(@NotNull RegexMatch match) {
            // A null match throws here, before the field is assigned.
            Intrinsics.checkParameterIsNotNull(match, "match");
            this.match = match;
        }

        @InlineOnly
        private final String component2() {
            return this.getMatch().getGroupValues().get(2);
        }

        @InlineOnly
        private final String component3() {
            return this.getMatch().getGroupValues().get(3);
        }

        @InlineOnly
        private final String component4() {
            return this.getMatch().getGroupValues().get(4);
        }

        @InlineOnly
        private final String component5() {
            return this.getMatch().getGroupValues().get(5);
        }

        @InlineOnly
        private final String component6() {
            return this.getMatch().getGroupValues().get(6);
        }

        @InlineOnly
        private final String component7() {
            return this.getMatch().getGroupValues().get(7);
        }

        @InlineOnly
        private final String component8() {
            return this.getMatch().getGroupValues().get(8);
        }

        @InlineOnly
        private final String component9() {
            return this.getMatch().getGroupValues().get(9);
        }

        @InlineOnly
        private final String component10() {
            return this.getMatch().getGroupValues().get(10);
        }

        @NotNull
        public final RegexMatch match;
    }

    /**
     * Only wraps the constructor, so the same null check applies.
     */
    public static final class DestructuredFactory {
        @NotNull
        public static Destructured create(RegexMatch match) {
            return new Destructured(match);
        }
    }
}

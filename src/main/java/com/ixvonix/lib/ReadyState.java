/*
 * Interface that adds boolean state queries (started, final, closed and finished), plus a
 * redeclared e(), on top of pf2 and py1. It nests a class of empty static methods that carry only
 * @SinceKotlin annotations.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

public interface ReadyState<R> extends pf2<R>, py1<R> {

    boolean isStarted();

    boolean isFinal();

    @Override
    boolean e();

    boolean isClosed();

    boolean isFinished();

    final class LegacyStubs {
        // Holders for the version annotations of the flags above
        @SinceKotlin(version = "1.1")
        public static void startedAnnotations() {

        }

        @SinceKotlin(version = "1.1")
        public static void finalAnnotations() {

        }

        @SinceKotlin(version = "1.1")
        public static void inheritedAnnotations() {

        }

        @SinceKotlin(version = "1.1")
        public static void closedAnnotations() {

        }

        @SinceKotlin(version = "1.1")
        public static void finishedAnnotations() {

        }
    }

}

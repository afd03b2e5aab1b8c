package com.ixvonix.lib;

public interface ReadyState<R> extends pf2<R>, py1<R> {

    boolean isStarted();

    boolean isFinal();

    @Override
    boolean e();

    boolean isClosed();

    boolean isFinished();

    /**
     * Empty methods that only carry version annotations for the flags above; they hold no logic.
     */
    final class LegacyStubs {
        // Holders for the version annotations of the flags above
        @uz1(version = "1.1")
        public static void startedAnnotations() {

        }

        @uz1(version = "1.1")
        public static void finalAnnotations() {

        }

        @uz1(version = "1.1")
        public static void inheritedAnnotations() {

        }

        @uz1(version = "1.1")
        public static void closedAnnotations() {

        }

        @uz1(version = "1.1")
        public static void finishedAnnotations() {

        }
    }

}

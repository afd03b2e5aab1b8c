/*
 * Describes a callable member for reflective use: its name, return type, visibility, modifier
 * flags, type parameters and value parameters. It can be invoked in two ways: positionally through
 * call, or through callBy with a map from parameters to arguments. The nested marker class holds
 * no logic, and its empty static methods exist only to carry version annotations.
 */
package com.ixvonix.lib;

import java.util.List;
import java.util.Map;

public interface Callable2<R> extends KAnnotatedLike {

    @NotNullMark
    KTypeLike getReturnType();

    @NullableMark
    KVisibilityLike getVisibility();

    R call(@NotNullMark Object... args);

    boolean isAbstract();

    boolean isFinal();

    boolean isSuspend();

    @NotNullMark
    String getName();

    @NotNullMark
    List<KTypeParameterLike> getTypeParameters();

    boolean isOpen();

    @NotNullMark
    List<KParameterLike> getParameters();

    R callBy(@NotNullMark Map<KParameterLike, ? extends Object> args);

    // Empty stubs that only carry version annotations.
    final class VersionMarkers {
        @SinceVersion(version = "1.1")
        public static void typeParametersMarker() {
        }

        @SinceVersion(version = "1.1")
        public static void visibilityMarker() {
        }

        @SinceVersion(version = "1.1")
        public static void finalMarker() {
        }

        @SinceVersion(version = "1.3")
        public static void suspendMarker() {
        }

        @SinceVersion(version = "1.1")
        public static void openMarker() {
        }

        @SinceVersion(version = "1.1")
        public static void abstractMarker() {
        }
    }
}

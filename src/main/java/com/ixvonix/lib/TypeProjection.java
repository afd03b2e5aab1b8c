/*
 * Immutable value pairing a nullable hg2 variance with a nullable eg2 type, with Kotlin data-class
 * style accessors, copy, equality and hashing. STAR holds null for both fields. The Companion
 * factories build the IN, OUT and INVARIANT forms and reject a null type.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

@SinceKotlin(version = "1.1")
public final class TypeProjection {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    public static final TypeProjection STAR = new TypeProjection((hg2)null, (eg2)null);
    @Nullable
    public final hg2 variance;
    @Nullable
    public final eg2 type;

    public static final TypeProjection getSTAR() {
        return STAR;
    }

    public TypeProjection(@Nullable hg2 variance, @Nullable eg2 type) {
        this.variance = variance;
        this.type = type;
    }

    @Nullable
    public final hg2 getVariance() {
        return this.variance;
    }

    @Nullable
    public final eg2 getType() {
        return this.type;
    }

    @Nullable
    public final hg2 component1() {
        return this.variance;
    }

    @Nullable
    public final eg2 component2() {
        return this.type;
    }

    @NotNull
    public final TypeProjection copy(@Nullable hg2 variance, @Nullable eg2 type) {
        return new TypeProjection(variance, type);
    }

    /**
     * Keeps the projection's own value for each argument whose bit is set in mask: bit 1 for
     * variance and bit 2 for type. For example, mask 2 with a new variance gives that variance and
     * the existing type, and mask 3 gives an equal copy.
     */
    public static TypeProjection copy$default(TypeProjection projection, hg2 variance, eg2 type, int mask, Object unused) {
        if ((mask & 1) != 0) {
            variance = projection.variance;
        }

        if ((mask & 2) != 0) {
            type = projection.type;
        }

        return projection.copy(variance, type);
    }

    @Override
    @NotNull
    public String toString() {
        return "KTypeProjection(variance=" + this.variance + ", type=" + this.type + ")";
    }

    /**
     * Computed as 31 times the variance hash plus the type hash, counting null as 0, so STAR
     * hashes to 0 and equal projections hash alike.
     */
    @Override
    public int hashCode() {
        hg2 currentVariance = this.variance;
        int result = (currentVariance != null ? currentVariance.hashCode() : 0) * 31;
        eg2 currentType = this.type;
        return result + (currentType != null ? currentType.hashCode() : 0);
    }

    /**
     * Equal when it is the same object, or another TypeProjection whose variance and type both
     * match under null-safe equality; a separate instance with two nulls therefore equals STAR.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TypeProjection) {
                TypeProjection projection = (TypeProjection)other;
                if (Intrinsics.areEqual(this.variance, projection.variance) && Intrinsics.areEqual(this.type, projection.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    public static final class Companion {
        @NotNull
        public final TypeProjection createInvariant(@NotNull eg2 type) {
            Intrinsics.checkNotNullParameter(type, "type");
            return new TypeProjection(hg2.INVARIANT, type);
        }

        @NotNull
        public final TypeProjection createIn(@NotNull eg2 type) {
            Intrinsics.checkNotNullParameter(type, "type");
            return new TypeProjection(hg2.IN, type);
        }

        @NotNull
        public final TypeProjection createOut(@NotNull eg2 type) {
            Intrinsics.checkNotNullParameter(type, "type");
            return new TypeProjection(hg2.OUT, type);
        }

        @NotNull
        public final TypeProjection createStar() {
            return TypeProjection.getSTAR();
        }

        public Companion() {
        }

        /**
         * The constructor that takes a marker only delegates to the no-argument one; it is the one
         * used to build the static Companion instance.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
